package com.melneria.smallbee.entity.newresponse

/** wx/auth/user/info: the profile. */
class NUserInfoRespModel : NBaseRepModel() {
    var data: Data? = null

    class Data {
        var userAvatar: String = ""
        var userNikeName: String = ""
        /** 0 unknown, 1 male, 2 female. */
        var userGender: Int = 0
        /** "yyyy-MM-dd" or "". */
        var userBirthday: String = ""
    }
}
