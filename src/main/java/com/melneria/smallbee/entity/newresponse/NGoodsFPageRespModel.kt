package com.melneria.smallbee.entity.newresponse

class NGoodsFPageRespModel : NBaseRepModel()
