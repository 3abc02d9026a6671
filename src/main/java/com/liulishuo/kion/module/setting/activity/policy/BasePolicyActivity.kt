/*
 * Shared base for the policy screens, giving them one layout, a toolbar with only a navigation
 * icon, and the HTML settings for loading text.
 */
package com.liulishuo.kion.module.setting.activity.policy

import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout

abstract class BasePolicyActivity : BaseActivity() {
    val mimeType = "text/html; charset=UTF-8"
    val encoding = "UTF-8"


    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
    }


    override val layoutResId: Int
        get() = R.layout.activity_policy

}
