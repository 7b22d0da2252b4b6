package com.melneria.smallbee.entity.response

class NGoodsSpecInfoRespModel : BaseRepModel()
