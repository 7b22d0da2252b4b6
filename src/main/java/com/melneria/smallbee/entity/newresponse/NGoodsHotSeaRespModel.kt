package com.melneria.smallbee.entity.newresponse

/** goods/goods/hot-search: the hot search words, most searched first. */
class NGoodsHotSeaRespModel : NBaseRepModel() {
    var data: List<HotWord>? = null

    class HotWord {
        var keyword: String = ""
    }
}
