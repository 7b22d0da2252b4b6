package com.melneria.smallbee.entity.newresponse

/** goods/search: one page of goods. */
class NGoodsSearchRespModel : NBaseRepModel() {
    var data: NGoodsSearchPage? = null

    class NGoodsSearchPage {
        var pageNo: Int = 1
        var pageSize: Int = 10
        var total: Int = 0
        var totalPage: Int = 0
        var dataList: MutableList<NGoodsSearch>? = null
    }

    class NGoodsSearch {
        var goodsId: String = ""
        var productId: String = ""
        var goodsName: String = ""
        var picUrl: String = ""
        var simplifyPicUrl: String = ""
        var retailPrice: Double = 0.0
        var counterPrice: Double = 0.0
        var salesNum: Int = 0
        var taxFlag: Boolean = false
        var freeShipping: Boolean = false
        var isGroupGoods: Boolean = false
        var cartNum: Int = 0
    }
}
