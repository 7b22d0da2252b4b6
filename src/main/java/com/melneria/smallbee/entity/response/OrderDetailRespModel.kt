/*
 * Holds the parsed payload of an order detail response. The outer model inherits from BaseRepModel
 * and carries one optional OrderDetailData, which pairs an OrderInfo with a list of OrderGoods,
 * and OrderInfo in turn points at a HandleOption of boolean flags. All four nested types are inner
 * classes, so each instance can only be created through an enclosing OrderDetailRespModel. Every
 * field is a mutable var with a default, so an object is complete before any value is set. Each
 * toString calls into its children's toString, so printing the outer model renders the whole tree.
 */
package com.melneria.smallbee.entity.response

class OrderDetailRespModel: BaseRepModel() {
    inner class OrderDetailData{
        var orderInfo: OrderInfo?=null
        /**
         * Defaults to null, not to an empty list, so callers must check it before iterating.
         */
        var orderGoods: List<OrderGoods>?=null

        /**
         * Nested values print through their own toString, and a field that was never set prints as
         * null.
         */
        override fun toString(): String {
            return "OrderDetailData(orderInfo=$orderInfo, orderGoods=$orderGoods)"
        }

    }

    /**
     * Stays null until it is assigned, so code reading the outer model must handle a missing
     * payload.
     */
    var data:OrderDetailData?=null

    override fun toString(): String {
        return "OrderDetailRespModel(data=$data)"
    }

    /**
     * Every flag starts as false, so a freshly created HandleOption reads false for each action
     * until values are set.
     */
    inner class HandleOption {

        var cancel: Boolean = false
        var delete: Boolean = false
        var pay: Boolean = false
        var comment: Boolean = false
        var confirm: Boolean = false
        var refund: Boolean = false
        var rebuy: Boolean = false
        var cancelRefund: Boolean = false

        override fun toString(): String {
            return "HandleOption(cancel=$cancel, delete=$delete, pay=$pay, comment=$comment, confirm=$confirm, refund=$refund, rebuy=$rebuy, cancelRefund=$cancelRefund)"
        }
    }

    /**
     * Prices, fees and identifiers are held as strings rather than numbers, so any arithmetic
     * needs a parse first. Numeric status fields default to 0 and text fields default to an empty
     * string.
     */
    inner class OrderInfo {

        var addTime: String = ""
        var freightReportStatus: Int = 0
        var payTime: String = ""
        var shipTime: String = ""
        var receiverAdCode: String = ""
        var webOrderId: String = ""
        var id: String = ""
        var freightPrice: String = ""
        /**
         * Null unless it is set, in which case the toString below prints handleOption=null.
         */
        var handleOption: HandleOption? = null
        var shipSn: String = ""
        var consignee: String = ""
        var valuationFee: String = ""
        var receiverPersonCard: String = ""
        var confirmTime: String = ""
        var version: Int = 0
        var payMobile: String = ""
        var recvMerSn: String = ""
        var orderStatusText: String = ""
        var goodsPrice: String = ""
        var payReportStatus: Int = 0
        var actualPrice: String = ""
        var orderSn: String = ""
        var orderStatus: Int = 0
        var shipChannel: String = ""
        var orderReportStatus: Int = 0
        var realupStatus: Int = 0
        var receiverPostalCode: String = ""
        var orderPrice: String = ""
        var integralPrice: String = ""
        var cartonBoxBarCode: String = ""
        var address: String = ""
        var shipmentRegion: Int = 0
        var freeTaxBarCode: String = ""
        var theThirdOrderNo: String = ""
        var mobile: String = ""
        var transferId: Int = 0
        var userId: String = ""
        var allocateCargoStatus: Int = 0
        var deleted: Boolean = false
        var taxPrice: String = ""
        var couponPrice: String = ""
        var remark: String = ""

        override fun toString(): String {
            // String fields are wrapped in single quotes here, so an empty value shows as '' and
            // can be told apart from a null nested object.
            return "OrderInfo(addTime='$addTime', freightReportStatus=$freightReportStatus, payTime='$payTime', shipTime='$shipTime', receiverAdCode='$receiverAdCode', webOrderId='$webOrderId', id='$id', freightPrice='$freightPrice', handleOption=$handleOption, shipSn='$shipSn', consignee='$consignee', valuationFee='$valuationFee', receiverPersonCard='$receiverPersonCard', confirmTime='$confirmTime', version=$version, payMobile='$payMobile', recvMerSn='$recvMerSn', orderStatusText='$orderStatusText', goodsPrice='$goodsPrice', payReportStatus=$payReportStatus, actualPrice='$actualPrice', orderSn='$orderSn', orderStatus=$orderStatus, shipChannel='$shipChannel', orderReportStatus=$orderReportStatus, realupStatus=$realupStatus, receiverPostalCode='$receiverPostalCode', orderPrice='$orderPrice', integralPrice='$integralPrice', cartonBoxBarCode='$cartonBoxBarCode', address='$address', shipmentRegion=$shipmentRegion, freeTaxBarCode='$freeTaxBarCode', theThirdOrderNo='$theThirdOrderNo', mobile='$mobile', transferId=$transferId, userId='$userId', allocateCargoStatus=$allocateCargoStatus, deleted=$deleted, taxPrice='$taxPrice', couponPrice='$couponPrice', remark='$remark')"
        }
    }

    /**
     * Follows the same defaults as OrderInfo: ids, prices and text start as empty strings, Int
     * fields start at 0 and flags start as false.
     */
    inner class OrderGoods {

        var country: Int = 0
        var supplierId: Int = 0
        var addTime: String = ""
        var productId: String = ""
        var orderId: String = ""
        var goodsId: String = ""
        var goodsSn: String = ""
        /**
         * This list and goodsSpecificationValues both default to null rather than empty, and each
         * prints as null in toString until it is assigned.
         */
        var specifications: List<String>? = null
        var version: Int = 0
        var commentStatus: Boolean = false
        var flagTax: Int = 0
        var number: Int = 0
        var picUrl: String = ""
        var postage: String = ""
        var unit: String = ""
        var deleted: Boolean = false
        var freeShipping: Int = 0
        var incomeTax: String = ""
        var price: String = ""
        var goodsSpecificationValues: List<String>? = null
        var id: String = ""
        var goodsName: String = ""
        var retailPrice: String = ""
        var status: Boolean = false
        var remark: String = ""

        override fun toString(): String {
            // As in OrderInfo, string fields are single-quoted while Int, Boolean and list fields
            // print bare.
            return "OrderGoods(country=$country, supplierId=$supplierId, addTime='$addTime', productId='$productId', orderId='$orderId', goodsId='$goodsId', goodsSn='$goodsSn', specifications=$specifications, version=$version, commentStatus=$commentStatus, flagTax=$flagTax, number=$number, picUrl='$picUrl', postage='$postage', unit='$unit', deleted=$deleted, freeShipping=$freeShipping, incomeTax='$incomeTax', price='$price', goodsSpecificationValues=$goodsSpecificationValues, id='$id', goodsName='$goodsName', retailPrice='$retailPrice', status=$status, remark='$remark')"
        }
    }

}
