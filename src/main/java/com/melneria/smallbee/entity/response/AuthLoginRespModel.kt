package com.melneria.smallbee.entity.response

class AuthLoginRespModel : BaseRepModel()
