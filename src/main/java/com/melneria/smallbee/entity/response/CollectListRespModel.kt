package com.melneria.smallbee.entity.response

class CollectListRespModel : BaseRepModel()
