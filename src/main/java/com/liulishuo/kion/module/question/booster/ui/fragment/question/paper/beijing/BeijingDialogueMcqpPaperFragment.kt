/*
 * A separate fragment type whose entire question flow is inherited unchanged from
 * DialogueMcqpPaperFragment.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.beijing

import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.base.DialogueMcqpPaperFragment

/**
 * Adds no behaviour of its own; the override below only delegates to DialogueMcqpPaperFragment.
 */
class BeijingDialogueMcqpPaperFragment : DialogueMcqpPaperFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
