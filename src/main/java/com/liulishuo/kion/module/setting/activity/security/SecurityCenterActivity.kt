/*
 * Security center screen, with a toolbar that has a centered title and a navigation icon, and a
 * delete-account row that opens the account deletion application screen. Both user actions, going
 * back and deleting the account, are also reported through umsAction after their main effect, and
 * the screen itself is tagged as the security-center page.
 */
package com.liulishuo.kion.module.setting.activity.security

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.module.setting.activity.security.deleteaccount.ApplyForDeleteAccountActivity

class SecurityCenterActivity:BaseActivity(){
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SecurityCenterActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_security_center

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_SECURITY_CENTER

    override fun onNavigationClick() {
        // The base back handling runs before the back-button action is logged.
        super.onNavigationClick()
        umsAction(UmsAction.CLICK_BACK_BUTTON)
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.centerTitle("安全中心")
        toolbarLayout.showNavIcon()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(ViewIds.id.llDeleteAccount).clickWithTrigger {
            // Navigation starts before the delete-account click is recorded.
            ApplyForDeleteAccountActivity.launch(this)
            umsAction(UmsAction.CLICK_DELETE_ACCOUNT)
        }
    }
}
