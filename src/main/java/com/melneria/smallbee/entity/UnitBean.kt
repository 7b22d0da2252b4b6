package com.melneria.smallbee.entity

/** A goods unit from assets/unit.json. */
class UnitBean {
    var code: String = ""
    var name: String = ""
}
