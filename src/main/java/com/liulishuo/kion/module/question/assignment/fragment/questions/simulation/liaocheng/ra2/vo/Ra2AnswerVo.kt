/*
 * Answer object that pairs a question id and a part id with algorithm score metadata.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.ra2.vo

import com.liulishuo.kion.data.server.assignment.question.AlgorithmScoreMetadataBean
import com.liulishuo.kion.module.question.base.check.AnswerValidator

class Ra2AnswerVo(
    val questionId: String,
    val questionPartId: String,
    val scoreMeta: AlgorithmScoreMetadataBean.ScoreMeta
) : AnswerValidator {
    /**
     * Passes unconditionally; none of the three fields, scoreMeta included, is checked.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
