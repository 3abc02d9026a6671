package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.beijing

import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lar.SpeakingQuestionFragment

/**
 * 北京题库的听后转述题：与听后转述（lar）同一流程。
 */
class BeijingListenAndRetellQuestion : SpeakingQuestionFragment()
