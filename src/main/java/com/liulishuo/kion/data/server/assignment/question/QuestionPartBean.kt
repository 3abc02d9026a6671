/*
 * Carries one sub-question's payload plus three mutable client fields declared outside the
 * constructor. Data-class equals, hashCode, copy and toString therefore ignore those fields, and a
 * copy starts them again at 0. The nested types cover the answer-by-audio, text-hole and
 * sequencing shapes.
 */
package com.liulishuo.kion.data.server.assignment.question

import java.io.Serializable

/**
 * 题目的一个小题; type names which of the *Part fields is set (e.g. "pictureOptionsPart").
 */
data class QuestionPartBean(
    val id: String,
    val type: String?,
    val answerDesc: String?,
    val audioPart: AudioQuestionPartBean?,
    val textOptionsPart: TextOptionsQuestionPartBean?,
    val pictureOptionsPart: PictureOptionsQuestionPartBean?,
    val audioOptionsPart: AudioOptionsQuestionPartBean?,
    val textOptionsAudioAnswerPart: TextOptionsAudioAnswerPartBean?,
    val textHolePart: TextHolePartBean?,
    val sequencingPart: SequencingPartBean?
) : Serializable {
    /** 在整份作业中的序号, set by AssignmentContentBean.mapQuestionPartIndex */
    var indexInAssignment: Int = 0
    /** 在本题中的序号 */
    var indexInQuestions: Int = 0
    /** 作答状态 */
    var answerStatus: Int = 0

    /**
     * Options reuse TextOptionBean from text-option parts, so each option also carries its own
     * mutable optionStatus.
     */
    data class TextOptionsAudioAnswerPartBean(
        val firstCorrectIndex: Int?,
        val refAudioIds: List<String>?,
        val algorithmScoreMetadata: AlgorithmScoreMetadataBean?,
        val options: List<TextOptionsQuestionPartBean.TextOptionBean>?
    ) : Serializable

    /**
     * The text is held as a list of chunks, each with its own checked flag.
     */
    data class TextHolePartBean(val chunks: List<ChunkBean>?) : Serializable {
        data class ChunkBean(val text: String, val checked: Boolean) : Serializable
    }

    /**
     * Holds one option, with its showNo number and its text, both optional.
     */
    data class SequencingPartBean(val option: OptionBean?) : Serializable {
        data class OptionBean(val showNo: Int?, val text: String?) : Serializable
    }
}
