package com.melneria.smallbee.entity.newresponse

class NOcrFrontRespModel : NBaseRepModel()
