package com.melneria.smallbee.entity.response

class OrderListRespModel : BaseRepModel()
