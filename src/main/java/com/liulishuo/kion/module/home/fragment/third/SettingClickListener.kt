/*
 * Opens the settings screen on click, then logs CLICK_SETTING_BUTTON and reports the view click.
 */
package com.liulishuo.kion.module.home.fragment.third

import android.view.View
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.module.setting.activity.SettingActivity
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * 点击设置
 */
class SettingClickListener(
        private val fragment: HomeThirdTabFragment
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // Without a context the screen isn't opened, but tracking and reporting still run.
        fragment.context?.let {
            SettingActivity.start(it)
        }
        fragment.trackAction(UmsAction.CLICK_SETTING_BUTTON)
        ViewClickReporter.reportClick(v)
    }
}
