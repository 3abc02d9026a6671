/*
 * Pairs a question id with its stored part answer for answer validation.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_mcpt.vo

import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.base.check.AnswerValidator

data class ListenAndMCPTAnswerVo(val questionId:String,
                                 val partAnswerRealm: PartAnswerRealm
):AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> {
        // Accepts every answer, whatever partAnswerRealm holds, and the message stays empty.
        return Pair(true, "")
    }
}
