package com.melneria.smallbee.entity.response

class CollectListRespModel : BaseRepModel() {

    /** One collected goods row of the collect lists (MyCollectAdapter, MyCollectInvAdapter). */
    class CollectListItem {
        var goodsId: String = ""
        var productId: String = ""
        var goodsName: String = ""
        var picUrl: String = ""
        var retailPrice: Double = 0.0
        var counterPrice: Double = 0.0
        var salesNum: Int = 0
        var taxFlag: Boolean = false
        var freeShipping: Boolean = false
        var isGroupGoods: Boolean = false
        var shelveStatus: Int = -1
        /** How many the user has in the cart; raised locally after an add. */
        var cartNum: Int = 0
        /** Local select-mode state of the row. */
        var isCheck: Boolean = false
    }
}
