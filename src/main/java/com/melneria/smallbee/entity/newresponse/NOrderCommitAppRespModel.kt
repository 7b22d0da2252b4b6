package com.melneria.smallbee.entity.newresponse

class NOrderCommitAppRespModel : NBaseRepModel() {
    /** One child order of the order being entered. */
    class ChildOrderListItem {
        var orderSn: String = ""
        var orderType: Int = 0
        var postagePrice: Double = 0.0
        var goodsList: List<OrderGoodsListItem>? = null
    }

    class OrderGoodsListItem {
        var goodsName: String = ""
        var picUrl: String = ""
        var specifications: List<String>? = null
        var number: Int = 0
        var price: Double = 0.0
        var incomeTax: Double = 0.0
        var taxFlag: Boolean = false
        var freeShipping: Boolean = false
    }
}
