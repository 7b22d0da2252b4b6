package com.melneria.smallbee.entity.response

class AddressListRespModel : BaseRepModel()
