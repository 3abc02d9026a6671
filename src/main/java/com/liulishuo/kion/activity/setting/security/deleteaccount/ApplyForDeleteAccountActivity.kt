/*
 * Shows the delete-account application screen, which has two checkboxes and a commit button. Any
 * change to either checkbox recomputes whether commit is enabled and attaches the commit click
 * handler. That handler opens DeleteAccountByMobileActivity and records a tracking action. Back
 * navigation and the page id are tracked in the same way as on the security center screen.
 */
package com.liulishuo.kion.activity.setting.security.deleteaccount

import android.content.Context
import android.content.Intent
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.utils.ums.UmsTracker
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.extension.click
import kotlinx.android.synthetic.main.activity_apply_for_delete_account.*

/**
 * 注销账号
 */
class ApplyForDeleteAccountActivity : BaseActivity() {
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, ApplyForDeleteAccountActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_apply_for_delete_account

    override fun initToolbar() {
        getToolbarLayout()?.run {
            setTitleText("注销账号")
            showNavigationIcon()
        }
    }

    override fun initView() {
        // The new checked value is ignored, because updateCommitEnable reads both boxes itself.
        checkbox1.setOnCheckedChangeListener { _, _ ->
            updateCommitEnable()
        }

        checkbox2.setOnCheckedChangeListener { _, _ ->
            updateCommitEnable()
        }
    }

    private fun updateCommitEnable() {
        // Both boxes must be checked. For example, box 1 checked and box 2 unchecked gives false,
        // so commit is disabled.
        val enable = checkbox1.isChecked && checkbox2.isChecked
        tvCommit.isEnabled = enable

        // The handler is attached again on every checkbox change. Before the first change this
        // code has set no handler, and the enabled state comes from the layout.
        tvCommit.click {
            // 跳转输入手机号码页面
            DeleteAccountByMobileActivity.launch(this@ApplyForDeleteAccountActivity)
            UmsTracker.trackAction(this, UmsAction.CLICK_APPLY_DELETE)
        }
    }

    override fun onNavigationClick() {
        super.onNavigationClick()
        UmsTracker.trackAction(this, UmsAction.CLICK_BACK_BUTTON)
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_DELETE_ACCOUNT
}
