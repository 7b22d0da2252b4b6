/*
 * Older order list row: id, order number, status text, remark, paid amount, action options and
 * goods.
 */
package com.melneria.smallbee.entity.response

import com.melneria.smallbee.entity.newresponse.NOrderDetailRespModel

class OrderListRespModel : BaseRepModel() {

    /** One order row of the older wx/order/list answer. */
    class OrderListDataItem {
        var id: String = ""
        var orderSn: String = ""
        var orderStatusText: String = ""
        var remark: String = ""
        var actualPrice: String = ""
        /**
         * The action options reuse the newer detail model's type, while the goods rows use
         * OrderDetailRespModel's.
         */
        var handleOption: NOrderDetailRespModel.NOrderHandleOption? = null
        var goodsList: List<OrderDetailRespModel.OrderGoods>? = null
    }
}
