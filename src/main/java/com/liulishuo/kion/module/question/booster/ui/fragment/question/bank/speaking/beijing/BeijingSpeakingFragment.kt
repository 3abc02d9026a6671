/*
 * Speaking fragment that takes all its question behaviour from the chunking base fragment, and its
 * view teardown only defers to that base.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.beijing

import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.ra_chunking.BaseChunkingQuestionFragment

class BeijingSpeakingFragment : BaseChunkingQuestionFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
