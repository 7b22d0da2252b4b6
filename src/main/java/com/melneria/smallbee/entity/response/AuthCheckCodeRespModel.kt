package com.melneria.smallbee.entity.response

class AuthCheckCodeRespModel : BaseRepModel() {
    var data: CheckCodeData? = null

    /** The phone whose code was checked. */
    class CheckCodeData {
        var areaCode: String = ""
        var phone: String = ""
    }
}
