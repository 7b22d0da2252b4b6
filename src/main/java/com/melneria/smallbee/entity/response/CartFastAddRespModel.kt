/*
 * Fast-add cart answer; it has BaseRepModel's errno and errmsg and nothing else.
 */
package com.melneria.smallbee.entity.response

class CartFastAddRespModel : BaseRepModel()
