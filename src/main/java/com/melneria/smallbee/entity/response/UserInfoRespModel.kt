/*
 * User info answer carrying BaseRepModel's errno and errmsg alone.
 */
package com.melneria.smallbee.entity.response

class UserInfoRespModel : BaseRepModel()
