/*
 * A list of picture ids with an optional thumbnail picture id.
 */
package com.liulishuo.kion.data.server.assignment.question

import java.io.Serializable

data class PicturesQuestionContentBean(val pictureIds: List<String>?, val thumbsPictureId: String? = null) : Serializable
