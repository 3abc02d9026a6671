/*
 * Reuses BoosterSpeakingTp2Fragment unchanged except for the intro text, which comes from
 * R.string.prepare_tp_subject.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.pagegroup

import com.liulishuo.kion.R
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.tp2.BoosterSpeakingTp2Fragment

/**
 * 青岛题库的话题简述题。
 */
class Tp2Fragment : BoosterSpeakingTp2Fragment() {

    override fun getIntroRes(): Int = R.string.prepare_tp_subject
}
