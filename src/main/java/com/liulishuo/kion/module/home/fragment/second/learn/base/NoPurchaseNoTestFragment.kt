/*
 * Base screen for users who have neither bought a card nor taken the test. It inflates its own
 * layout and shows a free-training card when the summary allows it. The card is checked at
 * initView, using any summary already held, and again at each later updateSummary, so it appears
 * whichever comes first. Tapping the card opens FreeTrainActivity and records a click event.
 */
package com.liulishuo.kion.module.home.fragment.second.learn.base

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.data.server.booster.ShsebpSummaryResp
import com.liulishuo.kion.module.question.booster.ui.activity.FreeTrainActivity
import com.liulishuo.kion.thirdlib.lihang.ShadowLayout

/**
 * 没有购卡并且没有接受过测试
 */
abstract class NoPurchaseNoTestFragment : BaseBoosterLearningStatusFragment() {

    private fun showFreeTrain(summary: ShsebpSummaryResp) {
        // When the flag is false, the card keeps whatever visibility it already had.
        if (summary.showFreeListen) {
            requireView().findViewById<ShadowLayout>(R.id.cardViewFreeTrain).visibility = View.VISIBLE
            requireView().findViewById<ShadowLayout>(R.id.cardViewFreeTrain).clickWithTrigger {
                FreeTrainActivity.start(_mActivity)
                trackAction(UmsAction.CLICK_FREE_TRAIN)
            }
        }
    }

    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        summary?.let { showFreeTrain(it) }
    }

    override fun updateSummary(shsebpSummaryResp: ShsebpSummaryResp) {
        super.updateSummary(shsebpSummaryResp)
        showFreeTrain(shsebpSummaryResp)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_booster_learning1_no_purchase_no_test
    }

    /**
     * Left empty because this state has no data to fetch and nothing to stop when deselected.
     */
    override fun bindListeners() {
    }

    override fun onDeselected() {
    }

}
