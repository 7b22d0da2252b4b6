/*
 * Declares an NBaseRepModel answer that adds no fields of its own.
 */
package com.melneria.smallbee.entity.newresponse

class NTopicInfoRespModel : NBaseRepModel()
