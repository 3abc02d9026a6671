/*
 * Shared content shape whose audio, text, formatted text and picture fields are each optional.
 */
package com.liulishuo.kion.data.server.assignment.question

import java.io.Serializable

data class AudioTextPictureQuestionContentBean(
    val audioId: String?,
    val text: String?,
    val formattedText: String?,
    val pictureId: String?
) : Serializable
