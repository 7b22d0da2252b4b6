package com.melneria.smallbee.entity.newresponse

class NOcrBackRespModel : NBaseRepModel()
