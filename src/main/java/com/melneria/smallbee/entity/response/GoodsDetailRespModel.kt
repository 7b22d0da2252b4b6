package com.melneria.smallbee.entity.response

class GoodsDetailRespModel : BaseRepModel()
