/*
 * App upgrade answer: the newest version, its update notes, a forced-update flag and the download
 * address.
 */
package com.melneria.smallbee.entity.response

class AppUpgradeRespModel : BaseRepModel() {
    var data: AppUpgradeData? = null

    class AppUpgradeData {
        var lastVersion: String = ""
        var updateContent: String = ""
        var forceUpdate: Boolean = false
        var appUrl: String = ""
    }
}
