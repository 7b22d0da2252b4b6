package com.melneria.smallbee.entity.newresponse

class NGoodsSearchRespModel : NBaseRepModel()
