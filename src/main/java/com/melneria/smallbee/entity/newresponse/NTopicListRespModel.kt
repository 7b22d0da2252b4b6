package com.melneria.smallbee.entity.newresponse

class NTopicListRespModel : NBaseRepModel()
