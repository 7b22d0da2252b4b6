/*
 * Comment list rows: the author's avatar and nickname, the time, the text, the bought
 * specifications and the pictures; both lists are nullable.
 */
package com.melneria.smallbee.entity.response

class CommentListRespModel : BaseRepModel() {

    /** One comment of CommentListAdapter's list. */
    class CommentListItem {
        var avatar: String = ""
        var nickname: String = ""
        var addTime: String = ""
        var content: String = ""
        var specifications: List<String>? = null
        var picList: List<String>? = null
    }
}
