/*
 * Collects the audio, text and picture content, the first part's answer description and its
 * scoring metadata from a server QuestionBean into one question value object. Only the companion
 * create reads the bean. The constructor takes pieces that have already been extracted.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.oral_reading_4.answer

import com.liulishuo.kion.data.server.assignment.question.AlgorithmScoreMetadataBean
import com.liulishuo.kion.data.server.assignment.question.AudioTextPictureQuestionContentBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

class OralReading4QuestionVo(
    val audioTextPictureQuestionContent: AudioTextPictureQuestionContentBean,
    val answerDesc: String?,
    val scoreMeta: AlgorithmScoreMetadataBean.ScoreMeta
) : IQuestionVo {
    companion object {
        /**
         * Each !! throws if its value is null, so content, audioTextPictureQuestion, parts, the
         * first part's audioPart, algorithmScoreMetadata and scoreMeta must all be present, and an
         * empty parts list fails too. Only answerDesc may be null.
         */
        fun create(questionRemote: QuestionBean) =
            OralReading4QuestionVo(
                audioTextPictureQuestionContent = questionRemote.content!!.audioTextPictureQuestion!!,
                answerDesc = questionRemote.content!!.parts!![0].answerDesc,
                scoreMeta = questionRemote.content!!.parts!![0].audioPart!!.algorithmScoreMetadata!!.scoreMeta!!
            )
    }
}
