package com.melneria.smallbee.entity.newresponse

class NCheckStockRespModel : NBaseRepModel() {
    /** The cart lines the stock check reports. */
    var data: List<NCartInfoRespModel.CartGoods>? = null
}
