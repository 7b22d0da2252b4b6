/*
 * Add-comment answer; success is read from BaseRepModel's errno alone.
 */
package com.melneria.smallbee.entity.response

class CommentAddCommentRespModel : BaseRepModel()
