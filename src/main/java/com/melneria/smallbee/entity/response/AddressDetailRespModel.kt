/*
 * An answer holding only BaseRepModel's errno and errmsg, with no data.
 */
package com.melneria.smallbee.entity.response

class AddressDetailRespModel : BaseRepModel()
