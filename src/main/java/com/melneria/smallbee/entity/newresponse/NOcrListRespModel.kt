package com.melneria.smallbee.entity.newresponse

class NOcrListRespModel : NBaseRepModel()
