/*
 * A separate fragment type whose whole paper-question flow comes from
 * BaseDialogueOpenQuestionPartsBoosterPaperQuestionFragment, with nothing overridden in effect.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.beijing

import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.base.BaseDialogueOpenQuestionPartsBoosterPaperQuestionFragment

/**
 * Adds no behaviour; teardown stays exactly that of BaseDialogueOpenQuestionPartsBoosterPaperQuestionFragment.
 */
class BeijingDialogueOqpPaperFragment : BaseDialogueOpenQuestionPartsBoosterPaperQuestionFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
