/*
 * A prompt plus a list of options, each of which may be audio, text or a picture.
 */
package com.liulishuo.kion.data.server.assignment.question

import java.io.Serializable

data class AudioOptionsQuestionPartBean(
    val ask: AudioTextPictureQuestionContentBean?,
    val options: List<AudioTextPictureQuestionContentBean>?
) : Serializable
