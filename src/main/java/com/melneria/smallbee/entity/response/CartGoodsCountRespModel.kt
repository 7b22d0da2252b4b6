/*
 * Cart goods count answer declaring no fields beyond BaseRepModel's errno and errmsg.
 */
package com.melneria.smallbee.entity.response

class CartGoodsCountRespModel : BaseRepModel()
