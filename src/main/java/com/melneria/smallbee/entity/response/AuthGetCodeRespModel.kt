package com.melneria.smallbee.entity.response

class AuthGetCodeRespModel : BaseRepModel() {
    var data: AuthGetCodeData? = null

    /** The captcha to show and the key that pairs it with the login request. */
    class AuthGetCodeData {
        var code: String = ""
        var key: String = ""
    }
}
