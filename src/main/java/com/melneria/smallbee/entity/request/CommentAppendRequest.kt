package com.melneria.smallbee.entity.request

class CommentAppendRequest
