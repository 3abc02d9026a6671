/*
 * Shows the identity-verification step of account deletion: a tip, the user's masked mobile number
 * and a button that sends an SMS code. The mobile comes from UserSession and is formatted for
 * display. The same unformatted value is handed to SendSmsCodeClickListener along with this
 * activity. Back clicks are tracked, and the page reports itself as PAGE_DELETE_SEND_CODE.
 */
package com.liulishuo.kion.module.setting.activity.security.deleteaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.common.CommonPressTextView
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.kion.util.StringFormatUtil

class DeleteAccountByMobileActivity : BaseActivity() {

    override val layoutResId: Int
        get() = R.layout.activity_get_sms_code

    override fun onNavigationClick() {
        super.onNavigationClick()
        umsAction(UmsAction.CLICK_BACK_BUTTON)
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.apply {
            showNavIcon()
        }
    }


    override fun initView(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.tvTips).text = "为保障您的账号安全，申请注销前请完成身份验证。"

        // A missing masked mobile becomes an empty string, so both the label formatting and the
        // click listener receive a non-null value.
        val maskedMobile = UserSession.getMaskedMobile().orEmpty()
        findViewById<TextView>(R.id.tvMobile).text =
            StringFormatUtil.maskMobileSpaced(maskedMobile)

        findViewById<CommonPressTextView>(R.id.tvCommit).setOnClickListener(SendSmsCodeClickListener(this, maskedMobile))
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_DELETE_SEND_CODE

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, DeleteAccountByMobileActivity::class.java)

            context.startActivity(intent)
        }
    }
}
