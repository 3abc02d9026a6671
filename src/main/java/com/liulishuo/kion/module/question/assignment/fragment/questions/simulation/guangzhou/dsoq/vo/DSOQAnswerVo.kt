/*
 * Answer holder for the DSOQ question. It carries a Realm list of question answers, which is empty
 * by default, and its validation check accepts every state.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.guangzhou.dsoq.vo

import com.liulishuo.kion.db.entity.QuestionAnswerRealm
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import io.realm.RealmList

data class DSOQAnswerVo(var answers: RealmList<QuestionAnswerRealm> = RealmList()) : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> {
        return true to ""
    }
}
