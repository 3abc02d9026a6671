/*
 * Holds one read-after answer: the question id, its stored part answer record and the score
 * metadata that goes with it. It counts as an AnswerValidator.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.ra2.model

import com.liulishuo.kion.data.server.assignment.question.AlgorithmScoreMetadataBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.base.check.AnswerValidator

class ReadAfter2Answer(
    val questionId: String,
    val partAnswerRealm: PartAnswerRealm,
    val scoreMeta: AlgorithmScoreMetadataBean.ScoreMeta
) :
    AnswerValidator {
    /**
     * Every instance passes validation, with an empty message, whatever its contents.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
