package com.melneria.smallbee.entity.newresponse

/** goods/goods-product-spec: a goods' specifications and its products, one per spec combination. */
class NGoodsGgRespModel : NBaseRepModel() {
    var data: NGoodsGgData? = null

    class NGoodsGgData {
        var goodsId: String = ""
        var goodsSpecifications: List<GoodsSpecifications> = ArrayList()
        var goodsProducts: List<GoodsProducts> = ArrayList()
    }

    class GoodsSpecifications {
        var name: String = ""
        var goodsSpecificationValues: List<GoodsSpecificationValues> = ArrayList()
    }

    class GoodsSpecificationValues {
        var value: String = ""
    }

    class GoodsProducts {
        var productId: String = ""
        /** The spec values of this product, one per specification. */
        var specifications: List<String> = ArrayList()
        var price: Double = 0.0
        var url: String = ""
        var stock: Int = 0
        var taxFlag: Boolean = false
        var incomeTax: Double = 0.0
    }
}
