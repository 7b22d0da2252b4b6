package com.melneria.smallbee.entity.response

class OrderSubmitAppRespModel : BaseRepModel()
