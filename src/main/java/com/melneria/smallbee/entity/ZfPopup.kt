/*
 * A mutable holder for a popup flag, message and title, with a readable toString.
 */
package com.melneria.smallbee.entity

class ZfPopup {
    var isPopup = 0
    var massage = ""
    var title = ""
    override fun toString(): String {
        return "ZfPopup(isPopup=$isPopup, massage='$massage', title='$title')"
    }
}
