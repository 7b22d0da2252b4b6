package com.melneria.smallbee.entity.response

class AuthSendTelYzmRespModel : BaseRepModel()
