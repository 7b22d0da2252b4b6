package com.melneria.smallbee.entity.newresponse

class NOrderPrepayRespModel : NBaseRepModel()
