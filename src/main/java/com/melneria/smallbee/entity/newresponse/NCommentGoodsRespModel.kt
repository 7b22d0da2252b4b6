package com.melneria.smallbee.entity.newresponse

/** goods/goods/comment-goods: the goods a comment belongs to. */
class NCommentGoodsRespModel : NBaseRepModel() {
    var data: NCommentGoods? = null

    class NCommentGoods {
        var goodsId: String = ""
        var goodsName: String = ""
        var goodsPic: String = ""
        var price: Double = 0.0
    }
}
