package com.melneria.smallbee.entity.newresponse

class NGoodsAdListRespModel : NBaseRepModel()
