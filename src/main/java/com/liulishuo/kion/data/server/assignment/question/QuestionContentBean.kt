/*
 * A question's body: audio, text and picture content, a picture set and a list of parts, each
 * nullable.
 */
package com.liulishuo.kion.data.server.assignment.question

import java.io.Serializable

data class QuestionContentBean(
    val audioTextPictureQuestion: AudioTextPictureQuestionContentBean?,
    val picturesQuestion: PicturesQuestionContentBean?,
    val parts: List<QuestionPartBean>?
) : Serializable
