package com.melneria.smallbee.entity.response

import com.melneria.smallbee.entity.newresponse.NBaseRepModel

class AuthSendTelYzmRespModel : NBaseRepModel() {
    /** The SMS service's own answer, a JSON text of ErrData. */
    var data: Any? = null

    class ErrData {
        var errno: String = ""
        var errmsg: String = ""
    }
}
