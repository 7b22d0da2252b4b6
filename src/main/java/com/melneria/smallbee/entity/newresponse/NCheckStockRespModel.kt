package com.melneria.smallbee.entity.newresponse

class NCheckStockRespModel : NBaseRepModel()
