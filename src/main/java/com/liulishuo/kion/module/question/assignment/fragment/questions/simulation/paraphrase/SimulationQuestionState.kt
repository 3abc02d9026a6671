/*
 * Holds a question's id, its stored part answer and its score metadata for the validation step.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.paraphrase

import com.liulishuo.kion.data.server.assignment.question.AlgorithmScoreMetadataBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.base.check.AnswerValidator

class SimulationQuestionState(val questionId: String,
                              val partAnswerRealm: PartAnswerRealm,
                              val scoreMeta: AlgorithmScoreMetadataBean.ScoreMeta) : AnswerValidator {
    /**
     * The first element is always true and the second always empty, whatever partAnswerRealm
     * holds.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
