package com.melneria.smallbee.entity.newresponse

class NCartNumRespModel : NBaseRepModel()
