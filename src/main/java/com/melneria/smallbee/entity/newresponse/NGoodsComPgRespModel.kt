package com.melneria.smallbee.entity.newresponse

import java.io.Serializable

/** goods/goods/comment/page: one page of a goods' comments. */
class NGoodsComPgRespModel : NBaseRepModel() {
    var data: NGoodsComPage? = null

    class NGoodsComPage {
        var pageNo: Int = 1
        var total: Int = 0
        private var dataList: MutableList<NgoodsComPgItem>? = null

        fun getDataList(): MutableList<NgoodsComPgItem>? = dataList
    }

    class NgoodsComPgItem : Serializable {
        var id: String = ""
        var goodsId: String = ""
        var userIcon: String = ""
        var userName: String = ""
        var star: Int = -1
        var content: String = ""
        /** Milliseconds as text. */
        var addTime: String = ""
        var specifications: String = ""
        var picUrls: List<PicItem>? = null
        /** The follow-up as JSON text ({content, createTime, picUrls}), or "". */
        var appendComment: String = ""
    }

    class PicItem : Serializable {
        var image: String = ""
    }
}
