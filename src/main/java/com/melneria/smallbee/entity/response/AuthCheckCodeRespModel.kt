package com.melneria.smallbee.entity.response

class AuthCheckCodeRespModel : BaseRepModel()
