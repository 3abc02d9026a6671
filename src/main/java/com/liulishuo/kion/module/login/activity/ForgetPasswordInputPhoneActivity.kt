/*
 * Collects a phone number on a forgot-password screen and asks the auth SDK to start a password
 * reset, which sends an SMS code to that number. updateCommitButton enables the commit button
 * whenever the phone field is non-empty, and it runs on every text change and every resume. A tap
 * goes through GetSmsCodeClickListener to sendResetRequest, whose result reaches ResetCodeConsumer
 * and whose errors reach ForgetPasswordErrorConsumer. Each helper listener receives the activity
 * itself and calls back into its internal members.
 */
package com.liulishuo.kion.module.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.auth.AppSdkConfig
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.ClearEditText
import com.liulishuo.kion.customview.common.CommonPressTextView
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.kion.util.SpanUtils
import com.liulishuo.kion.util.layout.ViewUtils
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.InitiatePassword
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.PasswordRequests
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * AuthEnv is delegated to AppSdkConfig, so the activity itself can be passed as the environment
 * argument to toSingle in sendResetRequest.
 */
class ForgetPasswordInputPhoneActivity : BaseActivity(), AuthEnv by AppSdkConfig, RxJava2Api {

    companion object {

        fun launch(context: Context) {
            context.startActivity(Intent(context, ForgetPasswordInputPhoneActivity::class.java))
        }
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_FORGET_INPUT_PHONE
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.resetImmersionBar()
        toolbarLayout.showNavIcon()
    }

    override val layoutResId: Int
        get() = R.layout.activity_forget_password

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Focus is requested on the container after ViewUtils sets it up, so the phone field does
        // not hold the initial focus.
        findViewById<ConstraintLayout>(R.id.containerLayout).also { ViewUtils.initRootLayout(it) }.requestFocus()

        findViewById<ClearEditText>(R.id.etPhoneNumber).addTextChangedListener(PhoneInputTextWatcher(this))

        findViewById<CheckBox>(R.id.checkboxAgree).also {
            it.setOnCheckedChangeListener(AgreeCheckListener(this))
        }

        val agreementTextColor = ContextCompat.getColor(this, R.color.colorTextGreen)

        SpanUtils.of(findViewById<TextView>(R.id.tvAgreement))
            .append("我已阅读并同意 ").append("服务使用协议")
            .setBold().setForegroundColor(agreementTextColor)
            .setClickSpan(UserAgreementSpan(this))
            .append(" 和 ").append("隐私政策")
            .setBold().setForegroundColor(agreementTextColor)
            .setClickSpan(PrivacyPolicySpan(this))
            .create()

        findViewById<CommonPressTextView>(R.id.tvCommit).also {
            it.setOnClickListener(GetSmsCodeClickListener(this))
        }
    }

    /**
     * Only the emptiness of the phone text decides the state, so a single character such as "1"
     * enables the button whether or not the agreement box is checked.
     */
    internal fun updateCommitButton() {
        findViewById<CommonPressTextView>(R.id.tvCommit).apply {
            isEnabled = !TextUtils.isEmpty(this@ForgetPasswordInputPhoneActivity.findViewById<ClearEditText>(R.id.etPhoneNumber).text)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the field when the screen returns, so the button matches the current text even
        // if it was disabled by an earlier request.
        updateCommitButton()
    }

    // Whether the agreement checkbox is checked
    internal var validCheckBox = false

    /**
     * The button is disabled first to block repeated taps while a request is in flight; nothing
     * here re-enables it.
     */
    internal fun sendResetRequest() {

        findViewById<CommonPressTextView>(R.id.tvCommit).apply {
            isEnabled = false
        }

        // The error handler is composed before observeOn, so the error consumer and the result
        // consumer both run on the main thread. The subscription is added to compositeDisposable,
        // so it is held together with the activity's other subscriptions.
        compositeDisposable.add(
            PasswordRequests.getPassword().toSingle(
                InitiatePassword(
                    findViewById<ClearEditText>(R.id.etPhoneNumber).text.toString(),
                    InitiatePassword.UidType.Mobile,
                    InitiatePassword.AuthFlowType.ResetPwd,
                    false
                ),
                this
            )
                .compose(ErrorHandlers.errorHandler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ForgetPasswordErrorConsumer(this))
                .subscribe(ResetCodeConsumer(this))
        )
    }

}
