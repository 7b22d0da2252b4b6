/*
 * Stores the constructor's title and path as mtitle and micon; mprice starts empty.
 */
package com.melneria.smallbee.entity

class HomeTypeData(title: String, path: String) {
    var mtitle = ""

    var micon = ""

    var mprice = ""

    init {
        micon = path
        mtitle = title
    }
}
