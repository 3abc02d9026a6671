/*
 * Runs the shared part of SMS code entry. initView focuses the input, watches it through
 * SmsCodeTextWatcher and starts the resend countdown. Subclasses supply verifyCode and report
 * outcomes through reportLoginResult. The single timer field is replaced on each start and
 * cancelled on destroy.
 */
package com.liulishuo.kion.module.login.activity.smscode

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.auth.AppSdkConfig
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsKeys
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.api.rxjava2.RxJava2Api

/**
 * Base of the screens that take a six-digit SMS code: the code was sent just before the screen
 * opens, so the resend countdown starts at once; a complete code goes to [verifyCode].
 */
abstract class BaseVerifySmsCodeActivity : BaseActivity(), AuthEnv by AppSdkConfig, RxJava2Api {

    /**
     * Holds at most one timer, kept so that a restart or onDestroy can cancel it.
     */
    private var countDownTimer: ResendCountDownTimer? = null

    override val layoutResId: Int
        get() = R.layout.activity_verify_sms_code

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
    }

    override fun initView(savedInstanceState: Bundle?) {
        codeInputView().requestFocus()
        codeInputView().addTextChangedListener(SmsCodeTextWatcher(this))
        startCountDown()
    }

    abstract fun verifyCode(code: String)

    fun sentTipView(): TextView = findViewById(R.id.tvSentTo)

    fun resendView(): TextView = findViewById(R.id.tvResend)

    fun codeInputView(): EditText = findViewById(R.id.etSmsCode)

    /** Resend stays disabled for 60 s; [ResendCountDownTimer] shows the seconds left. */
    fun startCountDown() {
        // Cancels any running timer first, so a second start never leaves two timers ticking.
        countDownTimer?.cancel()
        // Nothing in this class enables it again.
        resendView().isEnabled = false
        // 60 000 ms in steps of 1 000 ms, which gives about 60 ticks.
        countDownTimer = ResendCountDownTimer(this, 60_000L, 1_000L).also { it.start() }
    }

    /** Reports the verification: [result] "1" or "0", and for a login whether the user is registered. */
    fun reportLoginResult(result: String, registered: String? = null) {
        // Without registered only the result key is sent; for example, reportLoginResult("1")
        // sends result=1 alone.
        if (registered == null) {
            umsAction(UmsAction.INPUT_SMS_CODE, "result" to result)
        } else {
            umsAction(UmsAction.INPUT_SMS_CODE, "result" to result, UmsKeys.REGISTERED to registered)
        }
    }

    /** Leaving asks first, since a new code would have to be requested. */
    override fun onBackPressedSupport() {
        DialogUtil.showAlertDialog(this, null, "验证码短信可能略有延迟，确定返回并重新开始？", "返回", "等待", true, true,
            AlertDialogClickListener(this))
    }

    override fun onDestroy() {
        // Stops the countdown so it does not keep ticking after the screen is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
