package com.melneria.smallbee.entity.response

class OrderPrepayAppRespModel : BaseRepModel()
