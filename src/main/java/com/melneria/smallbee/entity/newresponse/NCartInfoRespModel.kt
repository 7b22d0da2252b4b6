package com.melneria.smallbee.entity.newresponse

class NCartInfoRespModel : NBaseRepModel()
