package com.liulishuo.kion.module.question.booster.ui.fragment.pagegroup

import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.or4.SpeakingQuestionFragment

/**
 * 青岛题库的朗读题（oral reading 4）。
 */
class OrFourFragment : SpeakingQuestionFragment()
