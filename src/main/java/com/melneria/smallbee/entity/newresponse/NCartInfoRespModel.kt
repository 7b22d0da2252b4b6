package com.melneria.smallbee.entity.newresponse

class NCartInfoRespModel : NBaseRepModel() {
    var data: NCartInfoData? = null

    /** cart/add's cart: the bonded (bc) and cross-border (cc) lines. */
    class NCartInfoData {
        var bcGoods: List<CartGoods>? = null
        var ccGoods: List<CartGoods>? = null
    }

    /** One cart line; id is the cart line's id. */
    class CartGoods {
        var id: String = ""
        var goodsId: String = ""
        var productId: String = ""
        var goodsName: String = ""
        var picUrl: String = ""
        var specifications: List<String>? = null
        var retailPrice: Double = 0.0
        var incomeTax: Double = 0.0
        var postage: Double = 0.0
        var number: Int = 0
        var checked: Boolean = false
        var taxFlag: Boolean = false
        var freeShipping: Boolean = false
        var taxType: Int = 0
        /** Local: the row's long-press actions are shown. */
        var czCheck: Boolean = false
    }

    /** A cart line that can no longer be bought (goodsStatus says why). */
    class INValidGoodsItem {
        var goodsId: String = ""
        var goodsName: String = ""
        var picUrl: String = ""
        var specifications: List<String>? = null
        var goodsStatus: Int = 0
    }
}
