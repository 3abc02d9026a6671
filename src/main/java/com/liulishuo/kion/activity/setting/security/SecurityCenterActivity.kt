/*
 * Shows the security center screen, where tapping the delete-account row opens the delete-account
 * application screen and records a tracking action. It fills in hooks of BaseActivity: the layout
 * resource, toolbar setup, view setup, back-navigation handling and the page id used for tracking.
 */
package com.liulishuo.kion.activity.setting.security

import android.content.Context
import android.content.Intent
import com.liulishuo.kion.R
import com.liulishuo.kion.activity.setting.security.deleteaccount.ApplyForDeleteAccountActivity
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.utils.ums.UmsTracker
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.extension.click
import kotlinx.android.synthetic.main.activity_security_center.*

/**
 * 安全中心
 */
class SecurityCenterActivity : BaseActivity() {
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, SecurityCenterActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_security_center

    override fun initToolbar() {
        // The safe call skips setting the title and icon when no toolbar layout is present.
        getToolbarLayout()?.run {
            setTitleText("安全中心")
            showNavigationIcon()
        }
    }

    override fun initView() {
        // The next screen is launched first, and the click is tracked after it.
        llDeleteAccount.click {
            // 申请注销账号
            ApplyForDeleteAccountActivity.launch(this@SecurityCenterActivity)
            UmsTracker.trackAction(this@SecurityCenterActivity, UmsAction.CLICK_DELETE_ACCOUNT)
        }
    }

    override fun onNavigationClick() {
        // The base back handling runs first, and only then is the back click tracked.
        super.onNavigationClick()
        UmsTracker.trackAction(this, UmsAction.CLICK_BACK_BUTTON)
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_SECURITY_CENTER
}
