package com.melneria.smallbee.entity.request

/** One goods row of wx/comment/addComment (first comment): stars, type, text and its pictures' addresses. */
class CommentRequest {
    var orderGoodsId: String = ""
    var valueId: String = ""
    var star: String = ""
    var type: String = ""
    var content: String = ""
    var picUrls: List<String>? = null
}
