/*
 * Carries the ids that a read-after recording is stored and scored under, all taken from the
 * remote question's first part.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo

import com.liulishuo.kion.data.server.assignment.question.AlgorithmScoreMetadataBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.AnswerValidator

/** The answer to a read-after question: its one part is recorded and scored. */
class ReadAfter2AnswerVo(
    val questionId: String,
    val questionPartId: String,
    val scoreMeta: AlgorithmScoreMetadataBean.ScoreMeta?
) : AnswerValidator {

    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }

    companion object {
        /** Takes the first part, as [ReadAfter2QuestionVo.create] does. */
        fun create(questionRemote: QuestionBean): ReadAfter2AnswerVo {
            // content and parts are unwrapped with !!, so a null throws NullPointerException, and
            // an empty parts list throws IndexOutOfBoundsException.
            val part = questionRemote.content!!.parts!![0]
            // scoreMeta stays null when the part has no audio part or no metadata.
            return ReadAfter2AnswerVo(questionRemote.id, part.id, part.audioPart?.algorithmScoreMetadata?.scoreMeta)
        }
    }
}
