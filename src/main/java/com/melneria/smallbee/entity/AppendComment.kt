package com.melneria.smallbee.entity

class AppendComment
