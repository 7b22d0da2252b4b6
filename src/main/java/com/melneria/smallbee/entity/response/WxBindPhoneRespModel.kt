package com.melneria.smallbee.entity.response

class WxBindPhoneRespModel : BaseRepModel()
