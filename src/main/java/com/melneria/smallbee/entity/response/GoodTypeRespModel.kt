/*
 * Goods type answer with only BaseRepModel's errno and errmsg.
 */
package com.melneria.smallbee.entity.response

class GoodTypeRespModel : BaseRepModel()
