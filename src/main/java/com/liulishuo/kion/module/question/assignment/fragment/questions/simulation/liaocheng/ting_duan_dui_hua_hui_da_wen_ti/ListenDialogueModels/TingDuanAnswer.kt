/*
 * Stateless answer validator whose check always returns true together with an empty string.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.ting_duan_dui_hua_hui_da_wen_ti.ListenDialogueModels

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class TingDuanAnswer : AnswerValidator {
    override fun checkValidAnswer(): Pair<Boolean, String> = true to ""
}
