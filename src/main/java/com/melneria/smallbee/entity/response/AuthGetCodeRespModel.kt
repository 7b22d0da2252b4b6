package com.melneria.smallbee.entity.response

class AuthGetCodeRespModel : BaseRepModel()
