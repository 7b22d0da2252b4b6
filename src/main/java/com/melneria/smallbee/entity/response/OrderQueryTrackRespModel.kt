package com.melneria.smallbee.entity.response

class OrderQueryTrackRespModel : BaseRepModel()
