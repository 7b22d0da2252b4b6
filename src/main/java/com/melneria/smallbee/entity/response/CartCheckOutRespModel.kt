/*
 * Cart checkout answer with only BaseRepModel's status fields, errno and errmsg.
 */
package com.melneria.smallbee.entity.response

class CartCheckOutRespModel : BaseRepModel()
