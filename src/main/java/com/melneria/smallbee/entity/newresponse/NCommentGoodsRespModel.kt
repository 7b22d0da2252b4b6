package com.melneria.smallbee.entity.newresponse

class NCommentGoodsRespModel : NBaseRepModel()
