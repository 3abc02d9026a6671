/*
 * The learn page for a user who has taken the test but not purchased. It tags the page with the
 * exam city code and sets up the share button. That button opens ShareBoosterAITeacherActivity for
 * the session's exam city.
 */
package com.liulishuo.kion.module.home.fragment.second.learn

import android.os.Bundle
import com.coorchice.library.SuperTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.module.home.activity.ShareBoosterAITeacherActivity
import com.liulishuo.kion.module.home.fragment.second.learn.base.NoPurchaseTestedFragment
import com.liulishuo.kion.util.session.UserSession

class BoosterNoPurchaseWithTestFragment : NoPurchaseTestedFragment() {

    override fun umsInitPage(): UmsPage? = UmsPage.PAGER_BOOSTER_HOME_NO_PURCHASE_BUT_TEST

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // This is added after the base setup, so it sits beside whatever page params the base
        // class sets.
        addPageParams("city_code" to UserSession.getExamCityCode())

        requireView().findViewById<SuperTextView>(R.id.stvShareToWechat).clickWithTrigger {
            val city = UserSession.findExamCity()

            // If no exam city is found, no screen opens, but the click below is still tracked.
            if (city != null) {
                ShareBoosterAITeacherActivity.start(_mActivity, city.cityCode)
            }

            trackAction(UmsAction.CLICK_GET_HIGH_SCORE)
        }

    }

}
