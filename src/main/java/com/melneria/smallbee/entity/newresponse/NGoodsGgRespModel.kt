package com.melneria.smallbee.entity.newresponse

class NGoodsGgRespModel : NBaseRepModel()
