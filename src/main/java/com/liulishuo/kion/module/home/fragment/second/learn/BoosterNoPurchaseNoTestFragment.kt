/*
 * The learn page for a user who has neither purchased nor taken the test. It extends
 * NoPurchaseNoTestFragment, reports its own UMS page, and adds two buttons to the base setup. Both
 * buttons open BoosterChooseRegionActivity. They differ only in the next-page enum passed and the
 * click action tracked, and both log the exam city code.
 */
package com.liulishuo.kion.module.home.fragment.second.learn

import android.os.Bundle
import com.coorchice.library.SuperTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.module.home.fragment.second.learn.base.NoPurchaseNoTestFragment
import com.liulishuo.kion.module.question.booster.ui.activity.chooseregion.BoosterChooseRegionActivity
import com.liulishuo.kion.util.session.UserSession

class BoosterNoPurchaseNoTestFragment : NoPurchaseNoTestFragment() {

    override fun umsInitPage(): UmsPage? = UmsPage.PAGER_BOOSTER_HOME_NO_PURCHASE_NO_TEST

    override fun initView(savedInstanceState: Bundle?) {
        // The base setup runs first, and the lookups below use requireView(), which throws if the
        // fragment has no view yet.
        super.initView(savedInstanceState)

        // 开始测试
        requireView().findViewById<SuperTextView>(R.id.stvPreTest).clickWithTrigger {
            // PreTest tells the region screen to continue to the pre-test.
            BoosterChooseRegionActivity.start(_mActivity, BoosterChooseRegionActivity.ToNextPageEnum.PreTest)

            // The city code is read at click time, so it reflects the session as it is then.
            trackActionWithPairs(
                UmsAction.CLICK_START_TEST,
                "city_code" to UserSession.getExamCityCode()
            )
        }

        // 跳过考试
        requireView().findViewById<SuperTextView>(R.id.stvSkipPreTest).clickWithTrigger {
            // Share makes the same region screen continue to the share page instead.
            BoosterChooseRegionActivity.start(_mActivity, BoosterChooseRegionActivity.ToNextPageEnum.Share)

            trackActionWithPairs(
                UmsAction.CLICK_START_FROM_BASIC,
                "city_code" to UserSession.getExamCityCode()
            )
        }
    }

}
