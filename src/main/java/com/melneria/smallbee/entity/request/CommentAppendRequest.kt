package com.melneria.smallbee.entity.request

/** One goods row of wx/comment/appendComment: the follow-up text and its pictures' addresses. */
class CommentAppendRequest {
    var orderGoodsId: String = ""
    var valueId: String = ""
    var content: String = ""
    var picUrls: List<String>? = null
}
