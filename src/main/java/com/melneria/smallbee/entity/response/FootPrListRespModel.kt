package com.melneria.smallbee.entity.response

class FootPrListRespModel : BaseRepModel()
