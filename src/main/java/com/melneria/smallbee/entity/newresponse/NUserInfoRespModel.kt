package com.melneria.smallbee.entity.newresponse

class NUserInfoRespModel : NBaseRepModel()
