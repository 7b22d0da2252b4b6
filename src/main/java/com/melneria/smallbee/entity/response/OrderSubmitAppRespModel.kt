/*
 * Order submit answer declaring nothing beyond NBaseRepModel's own fields.
 */
package com.melneria.smallbee.entity.response

import com.melneria.smallbee.entity.newresponse.NBaseRepModel

class OrderSubmitAppRespModel : NBaseRepModel()
