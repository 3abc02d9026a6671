package com.liulishuo.kion.module.question.booster.ui.fragment.pagegroup

import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lar.SpeakingQuestionFragment

/**
 * 青岛题库的听后转述题。
 */
class LarFragment : SpeakingQuestionFragment()
