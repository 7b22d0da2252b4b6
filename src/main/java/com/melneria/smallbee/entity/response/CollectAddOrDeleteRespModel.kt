package com.melneria.smallbee.entity.response

class CollectAddOrDeleteRespModel : BaseRepModel()
