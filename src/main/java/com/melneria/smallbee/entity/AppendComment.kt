package com.melneria.smallbee.entity

/** A comment's follow-up, read from the comment's appendComment JSON text. */
class AppendComment {
    var content: String = ""
    /** Milliseconds as text. */
    var createTime: String = ""
    var picUrls: List<String>? = null
}
