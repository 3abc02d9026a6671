/*
 * Screen that shows the session's mobile number and starts the reset-code request through
 * SubmitClickListener. The masked mobile is read once in initView and is used in two ways: it is
 * formatted for display and it is passed unformatted to the listener. The commit button is
 * re-enabled on every onResume.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.auth.AppSdkConfig
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.customview.common.CommonPressTextView
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.kion.util.StringFormatUtil
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.api.rxjava2.RxJava2Api

/**
 * Shows the session's masked mobile and requests a reset SMS code for it; SubmitClickListener then
 * hands the reset handle to VerifySmsCodeChangePwdActivity.
 */
class ChangePwdByMobileActivity : BaseActivity(), AuthEnv by AppSdkConfig, RxJava2Api {

    override val layoutResId: Int
        get() = R.layout.activity_get_sms_code

    override fun initView(savedInstanceState: Bundle?) {
        // A missing masked mobile becomes an empty string, so both the label and the listener
        // receive "" rather than null.
        val mobile = UserSession.getMaskedMobile() ?: ""
        findViewById<TextView>(ViewIds.tvMobile).text = StringFormatUtil.maskMobileSpaced(mobile)
        findViewById<CommonPressTextView>(ViewIds.tvCommit).setOnClickListener(SubmitClickListener(this, mobile))
    }

    override fun onResume() {
        super.onResume()
        // This runs each time the screen returns to the foreground, so coming back from a later
        // step leaves the button tappable again.
        findViewById<CommonPressTextView>(ViewIds.tvCommit).isEnabled = true
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
    }

    /**
     * start adds no extras, so there is nothing to read here.
     */
    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {}

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChangePwdByMobileActivity::class.java))
        }
    }
}
