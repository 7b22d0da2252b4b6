package com.melneria.smallbee.entity.response

class AddressSaveRespModel : BaseRepModel()
