package com.melneria.smallbee.entity.response

class CountryCodeRespModel : BaseRepModel()
