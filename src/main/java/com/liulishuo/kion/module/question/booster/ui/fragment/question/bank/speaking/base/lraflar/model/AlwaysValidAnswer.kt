/*
 * Answer validator that accepts every answer, returning true with an empty message.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraflar.model

import com.liulishuo.kion.module.question.base.check.AnswerValidator

class AlwaysValidAnswer : AnswerValidator {

    override fun checkValidAnswer(): Pair<Boolean, String> = true to ""

}
