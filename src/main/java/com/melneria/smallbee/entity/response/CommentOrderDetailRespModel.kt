package com.melneria.smallbee.entity.response

class CommentOrderDetailRespModel : BaseRepModel()
