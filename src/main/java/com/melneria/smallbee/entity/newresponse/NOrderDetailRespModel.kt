/*
 * Models an order-detail response. The outer model extends NBaseRepModel and carries one nullable
 * NOrderDetailData. That object in turn nests an NOrderHandleOption, an NOrderRefInfoDto and a
 * list of NOrderListRespModel.NOrderListGoodsItem. Every field is a mutable property with a
 * default, so an unfilled object reads as empty strings, zero amounts, false flags and -1 codes.
 * The toString overrides chain into each other, so printing the response prints the whole nested
 * tree.
 */
package com.melneria.smallbee.entity.newresponse

class NOrderDetailRespModel : NBaseRepModel() {
    /**
     * Stays null until assigned, so callers must check it before reading any order field.
     */
    var data: NOrderDetailData? = null

    /**
     * A null data renders as "data=null", because Kotlin string templates print null that way.
     */
    override fun toString(): String {
        return "NOrderDetailRespModel(data=$data)"
    }

    /**
     * Declared inner, so each instance needs an enclosing NOrderDetailRespModel to be built, as in
     * respModel.NOrderDetailData(); the other two nested classes work the same way.
     */
    inner class NOrderDetailData {
        var actualPrice: Double = 0.0
        var addTime: String = ""
        var address: String = ""
        var autoConfirmTime: String = ""
        var cartonBoxBarCode: String = ""
        var consignee: String = ""
        var couponPrice: Double = 0.0
        var freightPrice: Double = 0.0
        var goodsPrice: Double = 0.0
        var receipt: Boolean = false
        /**
         * Unlike the String fields, this list is nullable, so an absent list is null rather than
         * empty.
         */
        var goodsList: List<NOrderListRespModel.NOrderListGoodsItem>? = null
        var handleOption: NOrderHandleOption? = null
        var refundInfoDto: NOrderRefInfoDto? = null
        var id: String = ""
        var leavingMessage: String = ""
        var mobile: String = ""
        /**
         * Integer codes here default to -1 rather than 0, which keeps an unset value apart from a
         * real zero code.
         */
        var allocateCargoStatus: Int = -1
        var orderSn: String = ""
        var orderStatus: Int = -1
        var remark: String = ""
        var shipChannel: String = ""
        var shipSn: String = ""
        var shipTime: String = ""
        var taxPrice: Double = 0.0
        var transferId: Int = -1

        var orderType: Int = -1
        var orderSources: String = ""
        var outOfStock: Boolean = false
        var oldFlag: Boolean = false
        var otherDiscount: Double = 0.0

        override fun toString(): String {
            // String fields are wrapped in single quotes while numbers, flags and nested objects
            // are not, so an empty address shows as address=''.
            return "NOrderDetailData(actualPrice=$actualPrice, addTime='$addTime', address='$address', autoConfirmTime='$autoConfirmTime', " +
                    "cartonBoxBarCode='$cartonBoxBarCode', consignee='$consignee', couponPrice=$couponPrice, freightPrice=$freightPrice, " +
                    "goodsPrice=$goodsPrice, receipt=$receipt, goodsList=$goodsList, handleOption=$handleOption, refundInfoDto=$refundInfoDto, " +
                    "id='$id', leavingMessage='$leavingMessage', mobile='$mobile', allocateCargoStatus=$allocateCargoStatus, orderSn='$orderSn', " +
                    "orderStatus=$orderStatus, remark='$remark', shipChannel='$shipChannel', shipSn='$shipSn', shipTime='$shipTime', " +
                    "taxPrice=$taxPrice, transferId=$transferId, orderType=$orderType, orderSources='$orderSources', outOfStock=$outOfStock, " +
                    "oldFlag=$oldFlag, otherDiscount=$otherDiscount)"
        }
    }

    /**
     * Each flag defaults to false, so an unassigned option object enables none of them.
     */
    inner class NOrderHandleOption {
        var appendComment: Boolean = false
        var cancel: Boolean = false
        var cancelRefund: Boolean = false
        var comment: Boolean = false
        var confirm: Boolean = false
        var delete: Boolean = false
        var extendConfirm: Boolean = false
        var pay: Boolean = false
        var queryTrack: Boolean = false
        var rebuy: Boolean = false
        var refund: Boolean = false
        var remind: Boolean = false
        var updateAddress: Boolean = false

        override fun toString(): String {
            return "NOrderHandleOption(appendComment=$appendComment, cancel=$cancel, cancelRefund=$cancelRefund, comment=$comment, " +
                    "confirm=$confirm, delete=$delete, extendConfirm=$extendConfirm, pay=$pay, queryTrack=$queryTrack, rebuy=$rebuy, " +
                    "refund=$refund, remind=$remind, updateAddress=$updateAddress)"
        }
    }

    inner class NOrderRefInfoDto {
        /**
         * Unlike the Double price fields of NOrderDetailData, amount is a String, so it must be
         * parsed before any arithmetic with them.
         */
        var amount: String = ""
        var id: String = ""
        var mobile: String = ""
        var orderId: String = ""
        var picUrls: List<String>? = null
        var reason: String = ""
        var type: Int = -1
        var userId: String = ""

        override fun toString(): String {
            return "NOrderRefInfoDto(amount='$amount', id='$id', mobile='$mobile', orderId='$orderId', " +
                    "picUrls=$picUrls, reason='$reason', type=$type, userId='$userId')"
        }
    }
}
