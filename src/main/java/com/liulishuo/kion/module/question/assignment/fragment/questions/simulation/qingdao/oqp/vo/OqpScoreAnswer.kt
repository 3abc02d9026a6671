/*
 * Carries the score metadata for an answer, while its validation ignores that metadata and always
 * returns true with an empty string.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.oqp.vo

import com.liulishuo.kion.data.server.assignment.question.AlgorithmScoreMetadataBean
import com.liulishuo.kion.module.question.base.check.AnswerValidator

class OqpScoreAnswer(val scoreMeta : AlgorithmScoreMetadataBean.ScoreMeta) : AnswerValidator {
    override fun checkValidAnswer() = true to ""
}
