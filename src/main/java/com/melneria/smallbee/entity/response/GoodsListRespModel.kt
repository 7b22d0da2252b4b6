/*
 * Goods list answer declaring nothing past BaseRepModel's errno and errmsg.
 */
package com.melneria.smallbee.entity.response

class GoodsListRespModel : BaseRepModel()
