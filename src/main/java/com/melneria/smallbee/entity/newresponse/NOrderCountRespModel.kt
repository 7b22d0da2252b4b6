package com.melneria.smallbee.entity.newresponse

class NOrderCountRespModel : NBaseRepModel()
