/*
 * Answer for this question type whose validity check always passes, returning true with an empty
 * message.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.guangzhou.open_text_question_parts.answer

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class OpenTextQuestionPartsAnswer(val questionId: String) : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return Pair(true, "")
    }
}
