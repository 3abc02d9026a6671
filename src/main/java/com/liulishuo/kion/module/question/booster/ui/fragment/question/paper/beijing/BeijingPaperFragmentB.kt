package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.beijing

import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.base.BaseDialogueOpenQuestionPartsFragment

/**
 * Adds no behaviour; teardown stays exactly that of BaseDialogueOpenQuestionPartsFragment.
 */
class BeijingPaperFragmentB : BaseDialogueOpenQuestionPartsFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
