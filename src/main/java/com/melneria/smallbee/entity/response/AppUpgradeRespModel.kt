package com.melneria.smallbee.entity.response

class AppUpgradeRespModel : BaseRepModel()
