package com.melneria.smallbee.entity.request

/** One goods row of wx/comment/addComment from the star comment screen. */
class CommentNRequest {
    var orderGoodsId: String = ""
    var valueId: String = ""
    var star: String = ""
    var type: String = ""
    var content: String = ""
    var picUrls: List<String>? = null
}
