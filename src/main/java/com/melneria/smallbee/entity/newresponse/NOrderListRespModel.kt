package com.melneria.smallbee.entity.newresponse

class NOrderListRespModel : NBaseRepModel() {
    var data: NOrderListData? = null

    class NOrderListData {
        val list: List<NorderListItem>? = null
        var total: Int = 0
        var pageNum: Int = 0
        var pageSize: Int = 0
        var pages: Int = 0
    }

    /** One order row of wx/order/list (the same fields as the order detail). */
    class NorderListItem {
        var id: String = ""
        var orderSn: String = ""
        var orderStatus: Int = 0
        var orderType: Int = 0
        var actualPrice: Double = 0.0
        var freightPrice: Double = 0.0
        var oldFlag: Boolean = false
        var mobile: String = ""
        var address: String = ""
        var shipChannel: String = ""
        var shipSn: String = ""
        var goodsList: List<NOrderListGoodsItem>? = null
        var handleOption: NOrderDetailRespModel.NOrderHandleOption? = null
    }

    class NOrderListGoodsItem {
        var id: String = ""
        var productId: String = ""
        var goodsId: String = ""
        var goodsName: String = ""
        var picUrl: String = ""
        var number: Int = 0
        var price: Double = 0.0
        var incomeTax: Double = 0.0
        var specifications: List<String>? = null
        /** True while a refund of the order is open. */
        var status: Boolean = false
    }
}
