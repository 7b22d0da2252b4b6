package com.melneria.smallbee.entity.newresponse

class NRegionTreeRespModel : NBaseRepModel()
