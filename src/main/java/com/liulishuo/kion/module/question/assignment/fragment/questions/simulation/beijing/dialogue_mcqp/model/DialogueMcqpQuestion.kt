/*
 * Wraps a remote question's sub-questions as the dialogue multiple-choice question vo, one entry
 * per dialogue.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_mcqp.model

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.check.IQuestionVo

/** Dialogue multiple choice: each sub-question is one dialogue with its choice parts. */
class DialogueMcqpQuestion(val subQuestions: List<QuestionBean>) : IQuestionVo {

    /**
     * create unwraps subQuestions with !!, so only a null list throws (NullPointerException); an
     * empty list is accepted as it is.
     */
    companion object {
        /** Throws when the remote question has no sub-questions. */
        fun create(questionRemote: QuestionBean) = DialogueMcqpQuestion(questionRemote.subQuestions!!)
    }
}
