package com.melneria.smallbee.entity.newresponse

/** wx/auth/ocr/autherized/list: the user's verified ID cards. */
class NOcrListRespModel : NBaseRepModel() {
    var data: ArrayList<NOcrListItem> = ArrayList()

    class NOcrListItem {
        var realName: String = ""
        var idCardNo: String = ""
    }
}
