package com.melneria.smallbee.entity.response

import com.melneria.smallbee.entity.newresponse.NBaseRepModel

/** wx/collect/add-or-delete: type "add" or "delete" says what the toggle did. */
class CollectAddOrDeleteRespModel : NBaseRepModel() {
    var data: CollectResult? = null

    class CollectResult {
        var type: String = ""
    }
}
