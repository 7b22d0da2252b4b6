/*
 * Lists an order's goods still to be commented: each row has an id, a product, a name and a
 * picture, and data may be null.
 */
package com.melneria.smallbee.entity.response

/** wx/comment/orderDetail: the order's goods not yet commented. */
class CommentOrderDetailRespModel : BaseRepModel() {
    var data: List<CommentOrderDetailData>? = null

    class CommentOrderDetailData {
        var id: String = ""
        var productId: String = ""
        var goodsName: String = ""
        var picUrl: String = ""
    }
}
