/*
 * Builds and shows a single newbie-guide page over the activity that owns the grid adapter. The
 * page highlights targetLayout with a rounded rectangle and inflates the guide layout below it,
 * using the caller's enter and exit animations. As a Runnable, it shows the guide whenever the
 * caller runs it. It passes itself to BoosterBankListenQuestionGridGuideListener, which reaches
 * the same activity through adapter to animate the guide's bottom panel once the page is shown.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.listening

import android.view.Gravity
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.RelativeGuide
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.util.thirdlib.newbieguide.NewbieGuideViewLabelEnum

class BoosterBankListenQuestionGridGuideRunnable(
        val adapter: BoosterBankListeningQuestionListActivity.BoosterBankListenQuestionGridAdapter,
        val targetLayout: ConstraintLayout,
        val enterAnimation: Animation,
        val exitAnimation: Animation
) : Runnable {

    override fun run() {
        // The label and setShowCounts(1) together make the guide library count shows under this
        // label and allow one. The linear runnable uses the same label, so a show from either
        // counts against the other.
        NewbieGuide.with(adapter.activity)
                .setLabel(NewbieGuideViewLabelEnum.BoosterBankListenQuestionList.viewLabel)
                .addGuidePage(
                        GuidePage.newInstance()
                                .setEverywhereCancelable(true)
                                .addHighLight(
                                        targetLayout,
                                        HighLight.Shape.ROUND_RECTANGLE,
                                        dpToPx(14),
                                        0,
                                        RelativeGuide(R.layout.view_guide_booster_bank_listen_question, Gravity.BOTTOM, dpToPx(10))
                                )
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                )
                .setShowCounts(1)
                .setOnGuideChangedListener(BoosterBankListenQuestionGridGuideListener(this))
                .show()
    }
}
