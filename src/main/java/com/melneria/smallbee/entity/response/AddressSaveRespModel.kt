package com.melneria.smallbee.entity.response

import com.melneria.smallbee.entity.newresponse.NBaseRepModel

/** wx/address/save (data: the address id) and wx/address/delete (no data). */
class AddressSaveRespModel : NBaseRepModel() {
    var data: String? = null
}
