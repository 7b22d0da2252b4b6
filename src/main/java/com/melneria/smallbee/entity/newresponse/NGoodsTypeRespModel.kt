package com.melneria.smallbee.entity.newresponse

class NGoodsTypeRespModel : NBaseRepModel()
