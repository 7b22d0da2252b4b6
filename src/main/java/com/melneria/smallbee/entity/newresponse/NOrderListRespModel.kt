package com.melneria.smallbee.entity.newresponse

class NOrderListRespModel : NBaseRepModel() {

    class NOrderListGoodsItem {
        var id: String = ""
        var productId: String = ""
        var goodsId: String = ""
        var goodsName: String = ""
        var picUrl: String = ""
        var number: Int = 0
        var price: Double = 0.0
        var incomeTax: Double = 0.0
        var specs: List<String>? = null
        var status: Int = 0
    }
}
