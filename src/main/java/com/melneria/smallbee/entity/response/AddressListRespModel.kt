package com.melneria.smallbee.entity.response

import java.io.Serializable

/** wx/address/list: the user's delivery addresses, the default first. */
class AddressListRespModel : BaseRepModel() {
    var data: List<AddressListItem>? = null

    class AddressListItem : Serializable {
        var id: String = ""
        var name: String = ""
        var mobile: String = ""
        var address: String = ""
        var postalCode: String = ""
        var personCard: String = ""
        var isDefault: Boolean = false
        var provinceId: String = ""
        var cityId: String = ""
        var areaId: String = ""
        /** True once the name and ID number were checked against uploaded ID-card pictures. */
        var verified: Boolean = false
        var fullAddress: String = ""
    }
}
