/*
 * Holds the question id, part id and scoring metadata of one answer. As a data class, it takes
 * equality and copy from these three fields.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.tp.vo

import com.liulishuo.kion.data.server.assignment.question.AlgorithmScoreMetadataBean
import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class TpBoosterAnswer(
        val questionId: String,
        val questionPartId: String,
        val scoreMeta: AlgorithmScoreMetadataBean.ScoreMeta): AnswerValidator {

    /**
     * Always reports the answer as valid with an empty message; none of the fields are checked.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> = true to ""

}
