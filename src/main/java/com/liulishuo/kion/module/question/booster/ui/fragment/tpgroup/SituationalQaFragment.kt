package com.liulishuo.kion.module.question.booster.ui.fragment.tpgroup

import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.situational_qa.SituationalQaSpeakingFragment

/**
 * 江苏题库的情景问答题。
 */
class SituationalQaFragment : SituationalQaSpeakingFragment()
