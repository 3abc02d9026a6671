/*
 * Reuses the speaking prompt fragment unchanged, except that the intro text comes from
 * prepare_tp_subject.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.tpgroup

import com.liulishuo.kion.R
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.prompt.SpeakingPromptFragment

/**
 * 江苏题库的话题简述题。
 */
class TpBoosterFragment : SpeakingPromptFragment() {

    override fun getIntroduceTextRes(): Int = R.string.prepare_tp_subject
}
