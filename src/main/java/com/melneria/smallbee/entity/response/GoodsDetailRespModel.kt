package com.melneria.smallbee.entity.response

/** wx/goods/detail: a goods with its spec groups and the products (one per spec combination) behind them. */
class GoodsDetailRespModel : BaseRepModel() {
    var data: GoodsDetailData? = null

    class GoodsDetailData {
        var info: Info? = null
        /** 0 not a favourite, 1 a favourite. */
        var userHasCollect: Int = 0
        var specificationList: List<Specification>? = null
        var productList: List<ProductList>? = null
    }

    class Info {
        var id: String = ""
        var name: String = ""
        var unit: String = ""
    }

    class Specification {
        var name: String = ""
        var valueList: List<SpecValue>? = null
    }

    class SpecValue {
        var value: String = ""
    }

    class ProductList {
        var id: String = ""
        var goodsId: String = ""
        var specifications: List<String>? = null
        var price: String = ""
        var url: String = ""
        var number: Int = 0
        /** 1 bonded (tax included), 0 tax shown apart. */
        var taxFlag: Int = 0
        var incomeTax: String = ""
    }
}
