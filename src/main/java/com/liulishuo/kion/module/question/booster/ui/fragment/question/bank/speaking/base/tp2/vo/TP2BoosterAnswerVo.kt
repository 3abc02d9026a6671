/*
 * Carries a question id, part id and algorithm score metadata as an answer value that the
 * answer-validation contract can check.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.tp2.vo

import com.liulishuo.kion.data.server.assignment.question.AlgorithmScoreMetadataBean
import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class TP2BoosterAnswerVo(
        val questionId: String,
        val questionPartId: String,
        val scoreMeta: AlgorithmScoreMetadataBean.ScoreMeta
) : AnswerValidator {

    /**
     * Returns true with an empty message for any instance, without looking at its fields.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }

}
