package com.melneria.smallbee.entity.newresponse

/** goods/detail/purchase-instructions: the purchase notes of a goods. */
class NGoodsPurchaseInstItem : NBaseRepModel() {
    var data: List<NGoodsDetailRespModel.PurchaseInstItem>? = null
}
