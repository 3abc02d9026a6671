/*
 * Presents the first step of account deletion: three confirmation checkboxes gate a commit button
 * that opens the mobile-verification step. initView gives each checkbox its own listener, each
 * built with this activity. refreshCommitEnable recomputes the button state from the current
 * checkbox values and wires the button's click to DeleteAccountByMobileActivity plus a tracking
 * event. Back navigation and commit clicks are reported through umsAction, and the page is tracked
 * as PAGE_DELETE_ACCOUNT.
 */
package com.liulishuo.kion.module.setting.activity.security.deleteaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatCheckBox
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.customview.common.CommonPressTextView

class ApplyForDeleteAccountActivity : BaseActivity() {

    override val layoutResId: Int
        get() = R.layout.activity_apply_for_delete_account

    override fun onNavigationClick() {
        super.onNavigationClick()
        // The back click is logged after the base class has handled the navigation.
        umsAction(UmsAction.CLICK_BACK_BUTTON)
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.apply {
            centerTitle("注销账号")
            showNavIcon()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<AppCompatCheckBox>(R.id.checkbox1).setOnCheckedChangeListener(ApplyForDeleteAccountCheckListener(this))
        findViewById<AppCompatCheckBox>(R.id.checkbox2).setOnCheckedChangeListener(ApplyForDeleteAccountCheckListener2(this))
        findViewById<AppCompatCheckBox>(R.id.checkbox3).setOnCheckedChangeListener(ApplyForDeleteAccountCheckListener3(this))

    }

    // The commit button is only enabled once all three confirmations are checked
    internal fun refreshCommitEnable() {
        findViewById<CommonPressTextView>(R.id.tvCommit).isEnabled =
            findViewById<AppCompatCheckBox>(R.id.checkbox1).isChecked
                    && findViewById<AppCompatCheckBox>(R.id.checkbox2).isChecked
                    && findViewById<AppCompatCheckBox>(R.id.checkbox3).isChecked
        // The click handler is attached here rather than in initView, so tvCommit has no action
        // until this method has run; each later call attaches it again through clickWithTrigger.
        findViewById<CommonPressTextView>(R.id.tvCommit).clickWithTrigger {
            DeleteAccountByMobileActivity.launch(this@ApplyForDeleteAccountActivity)
            umsAction(UmsAction.CLICK_APPLY_DELETE)
        }
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_DELETE_ACCOUNT

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, ApplyForDeleteAccountActivity::class.java)

            context.startActivity(intent)
        }
    }
}
