/*
 * Builds a dialogue question view object from a server QuestionBean, with one QuestionPartInfo per
 * sub question taken from that sub question's first content part. Downloaded resources are always
 * reported valid.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_open_question_parts.core

import com.liulishuo.kion.data.server.assignment.question.AlgorithmScoreMetadataBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

data class DialogOQPQuestionVo(
    val questionId: String,
    val questionPartInfos: List<QuestionPartInfo>
) : IQuestionVo {

    data class QuestionPartInfo(
        val questionId: String,
        val questionPartId: String,
        val indexInAssignment: Int?,
        val showText: String,
        val contentAudioId: String,
        val askAudioId: String,
        val scoreMeta: AlgorithmScoreMetadataBean.ScoreMeta
    )

    override fun checkDownloadResourceValid(): Boolean {
        return true
    }

    companion object {
        fun fromRemote(questionRemote: QuestionBean): DialogOQPQuestionVo {
            return DialogOQPQuestionVo(
                questionId = questionRemote.id,
                questionPartInfos = questionRemote.subQuestions?.map { subQuestionBean ->
                    // Each sub question is expected to carry exactly its first part
                    val part = subQuestionBean.content?.parts?.get(0)
                    // Missing ids, text or content audio fall back to an empty string, and
                    // indexInAssignment stays null.
                    QuestionPartInfo(
                        questionId = subQuestionBean.id,
                        questionPartId = part?.id ?: "",
                        indexInAssignment = part?.indexInAssignment,
                        showText = part?.audioPart?.ask?.text ?: "",
                        contentAudioId = subQuestionBean.content?.audioTextPictureQuestion?.audioId ?: "",
                        askAudioId = subQuestionBean.content!!.parts!![0].audioPart!!.ask!!.audioId!!,
                        scoreMeta = part?.audioPart?.algorithmScoreMetadata?.scoreMeta!!
                    )
                } ?: emptyList()
            )
        }
    }
}
