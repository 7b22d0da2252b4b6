/*
 * Login answer: a session token with the user's nickname and avatar; both nested objects are
 * nullable.
 */
package com.melneria.smallbee.entity.response

class AuthLoginRespModel : BaseRepModel() {
    var data: AuthLoginData? = null

    class AuthLoginData {
        var token: String = ""
        var userInfo: UserInfo? = null
    }

    class UserInfo {
        var nickName: String = ""
        var avatarUrl: String = ""
    }
}
