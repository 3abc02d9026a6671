/*
 * A spoken-answer part: the prompt, reference audio ids and scoring metadata, all optional.
 */
package com.liulishuo.kion.data.server.assignment.question

import java.io.Serializable

data class AudioQuestionPartBean(
    val ask: AudioTextPictureQuestionContentBean?,
    val refAudioIds: List<String>?,
    val algorithmScoreMetadata: AlgorithmScoreMetadataBean?
) : Serializable
