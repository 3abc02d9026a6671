/*
 * Gives the Qingdao topic paraphrase question an answer vo without fields; it holds no state, so
 * any instance behaves the same.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.tp.vo

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class TopicParaphraseAnswerVo : AnswerValidator {
    /**
     * Every answer is accepted here; the second value carries no text.
     */
    override fun checkValidAnswer(): Pair<Boolean, String> = true to ""
}
