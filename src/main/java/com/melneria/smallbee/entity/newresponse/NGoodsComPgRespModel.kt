package com.melneria.smallbee.entity.newresponse

class NGoodsComPgRespModel : NBaseRepModel() {

    class NgoodsComPgItem {
        var userIcon: String = ""
        var userName: String = ""
        var content: String = ""
        var picUrls: List<PicItem>? = null
    }

    class PicItem {
        var image: String = ""
    }
}
