/*
 * Holds a goods-detail response: a nullable data payload describing one product, plus small item
 * types for its gallery, attributes and purchase notes. Every type here is an inner class, so each
 * instance keeps a reference to the enclosing response model and can only be created through one.
 * Each type overrides toString to print its fields, so the whole tree can be logged in one line.
 */
package com.melneria.smallbee.entity.newresponse

import java.io.Serializable

class NGoodsDetailRespModel :NBaseRepModel(){

    /**
     * Stays null until a payload is assigned, so callers must check it before reading any product
     * field.
     */
    var data:NGoodsDetailData? = null


    /**
     * Because this class is inner, serializing it also writes the hidden reference to its outer
     * response model.
     */
    inner class NGoodsDetailData():Serializable{
        //商品id
        var goodsId: String = ""
        // 商品名称
        var goodsName: String = ""
        var productId: String = ""
        /**
         * This is the only field that toString below leaves out.
         */
        var classifyId: String = ""
        // 是否团购
        var isGroupGoods = false
        // 商品图片
        var gallerys: List<GallerysItem>? = null
        var shareUrl: String = ""
        // 剩余库存
        var stock: Int = 0
        var country: String = ""
        var countryIcon: String = ""
        // 商品详情
        var detail: String = ""
        // 是否收藏
        var collected: Boolean = false
        // 总销售量
        var salesNum: Int = 0
        // 评论总数量
        var commentCount: Int = 0
        // 柜组价格
        var counterPrice: Double = 0.0
        // 零售价格
        var retailPrice: Double = 0.0
        // 完税标记
        var taxFlag: Boolean = false
        // 存储类型
        var taxType: Int = -1
        // 是否包邮
        var freeShipping: Boolean = false
        /**
         * Holds a single picture URL, kept apart from the gallerys list.
         */
        var picUrl: String = ""
        // 消费税
        var incomeTax: Double = 0.0
        // 运费
        var postage: Double = 0.0
        // 商品状态
        var goodsStatus: Int = -1
        //商品评论
        var goodsComments: List<NGoodsComPgRespModel.NgoodsComPgItem>? = null
        //商品属性
        var goodsAttributes: List<GoodsAttributesItem>? = null
        //购物须知
        var purchaseInstructions: List<PurchaseInstItem>? = null

        /**
         * Prints fields in declaration order, and nested lists print through their items' own
         * toString.
         */
        override fun toString(): String {
            return "NGoodsDetailData(goodsId='$goodsId', goodsName='$goodsName', productId='$productId', isGroupGoods=$isGroupGoods, gallerys=$gallerys, shareUrl='$shareUrl', stock=$stock, country='$country', countryIcon='$countryIcon', detail='$detail', collected=$collected, salesNum=$salesNum, commentCount=$commentCount, counterPrice=$counterPrice, retailPrice=$retailPrice, taxFlag=$taxFlag, taxType=$taxType, freeShipping=$freeShipping, picUrl='$picUrl', incomeTax=$incomeTax, postage=$postage, goodsStatus=$goodsStatus, goodsComments=$goodsComments, goodsAttributes=$goodsAttributes, purchaseInstructions=$purchaseInstructions)"
        }
    }

    inner class GallerysItem():Serializable{
        var image:String = ""

        override fun toString(): String {
            return "GallerysItem(image='$image')"
        }
    }

    /**
     * Has the same shape and toString format as GallerysItem, differing only in its name.
     */
    inner class PicItem():Serializable{
        var image:String = ""
        override fun toString(): String {
            return "PicItem(image='$image')"
        }
    }

    //商品属性
    inner class GoodsAttributesItem():Serializable{
        var attributeName = ""
        var attributeValue = ""
        override fun toString(): String {
            return "GoodsAttributesItem(attributeName='$attributeName', attributeValue='$attributeValue')"
        }
    }

    //商品须知
    inner class PurchaseInstItem():Serializable{
        var question:String = ""
        var answer : String = ""
        override fun toString(): String {
            return "PurchaseInstItem(question='$question', answer='$answer')"
        }
    }

    /**
     * Prints data=null when no payload is set, otherwise the full NGoodsDetailData text.
     */
    override fun toString(): String {
        return "NGoodsDetailRespModel(data=$data)"
    }


}
