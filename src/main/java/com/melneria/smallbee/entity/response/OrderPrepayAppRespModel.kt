package com.melneria.smallbee.entity.response

import com.melneria.smallbee.entity.newresponse.NOrderPrepayRespModel

class OrderPrepayAppRespModel : BaseRepModel() {
    /** The pay gateway's fields for one order, the same as the newer prepay answer's. */
    var data: NOrderPrepayRespModel.NOrderPrepayData? = null
}
