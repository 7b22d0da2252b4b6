package com.melneria.smallbee.entity.newresponse

/**
 * The mall's newer answer: code "200" is success, "500" a server error, else message says why.
 */
open class NBaseRepModel {
    var code: String = ""
    var message: String = ""

    fun isOK(): Boolean = "200" == code

    fun isServerError(): Boolean = "500" == code
}
