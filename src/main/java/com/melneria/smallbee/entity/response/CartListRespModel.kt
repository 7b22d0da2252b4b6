/*
 * Models a cart-list response built on BaseRepModel: data holds totals plus cart rows. The nested
 * classes are inner, so constructing one in code needs an enclosing CartListRespModel. Fields
 * default to empty strings, zero or false.
 */
package com.melneria.smallbee.entity.response

class CartListRespModel : BaseRepModel() {
    /**
     * Stays null until assigned, so callers must null-check it before reading totals or rows.
     */
    var data: CartListData? = null


        inner class CartListData {
        var cartTotal: CartTotal? = null
        var cartList: List<CartList>? = null

        override fun toString(): String {
            return "CartListData(cartTotal=$cartTotal, cartList=$cartList)"
        }
    }


    inner class CartList {
        var id = ""
        var userId = ""
        var goodsId = ""
        var goodsSn = ""
        var goodsName = ""
        var productId = ""
        var price = ""

        /**
         * Quantity is an Int, while price is a String and must be parsed before any arithmetic.
         */
        var number = 0

        /**
         * Starts as an empty list rather than null.
         */
        var specifications: ArrayList<String> = ArrayList()
        var checked = false
        var picUrl = ""

        var deleted = false

        var version = ""

        var shipmentRegion = 0

        var czCheck = false
        var taxFlag = 0

        var taxes = 0.0

        var limitBuyNum = 0


        override fun toString(): String {
            return "CartList(id='$id', userId='$userId', goodsId='$goodsId', goodsSn='$goodsSn', goodsName='$goodsName', productId='$productId', price='$price', number=$number, specifications=$specifications, checked=$checked, picUrl='$picUrl', deleted=$deleted, version='$version', shipmentRegion=$shipmentRegion, czCheck=$czCheck, taxFlag=$taxFlag, taxes=$taxes, limitBuyNum=$limitBuyNum)"
        }
    }

    inner class CartTotal {

        var goodsCount = 0

        var checkedGoodsCount = 0

        /**
         * The amounts are Strings, unlike the Int counts above.
         */
        var goodsAmount = ""

        var checkedGoodsAmount = ""

        override fun toString(): String {
            return "CartTotal(goodsCount=$goodsCount, checkedGoodsCount=$checkedGoodsCount, goodsAmount='$goodsAmount', checkedGoodsAmount='$checkedGoodsAmount')"
        }
    }

}
