package com.melneria.smallbee.entity.response

/**
 * The mall's older answer: errno "0" is success, else errmsg says why.
 */
open class BaseRepModel {
    var errno: String = ""
    var errmsg: String = ""

    fun isOK(): Boolean = "0" == errno
}
