/*
 * Add-to-cart answer carrying just BaseRepModel's errno and errmsg.
 */
package com.melneria.smallbee.entity.response

class CartAddRespModel : BaseRepModel()
