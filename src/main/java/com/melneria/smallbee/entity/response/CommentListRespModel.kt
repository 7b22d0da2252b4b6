package com.melneria.smallbee.entity.response

class CommentListRespModel : BaseRepModel()
