package com.melneria.smallbee.entity.newresponse

class NGoodsHotSeaRespModel : NBaseRepModel()
