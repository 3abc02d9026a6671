/*
 * Runs the login screen, where the user either signs in with phone and password or requests an SMS
 * code for the phone number. The loginSms flag picks the mode, and updateLoginWayViews swaps the
 * texts and password field to match, then recomputes the submit button and the forgot-password
 * link. initView hands the activity to listener objects for the mode toggle, the inputs, the
 * checkbox, the agreement links and submit. Both network paths disable submit first, then add
 * their Rx subscription to compositeDisposable.
 */
package com.liulishuo.kion.module.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.auth.AppSdkConfig
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.config.AppEnv
import com.liulishuo.kion.base.config.DebugConfig
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.kion.util.PrivacyPolicyManager
import com.liulishuo.kion.util.SpanUtils
import com.liulishuo.kion.util.layout.ViewUtils
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.InitiateSms
import com.liulishuo.russell.LoginByPassword
import com.liulishuo.russell.VerificationParamsFactory
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(),
    AuthEnv by AppSdkConfig, RxJava2Api {

    companion object {

        fun startClearTask(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // NEW_TASK lets a non-activity context start this, and together with CLEAR_TASK it
            // empties the task, so login becomes its only activity.
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            context.startActivity(intent)
        }

        /**
         * Pushes login on top of the current back stack without clearing anything.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }


    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {

    }

    // Switching the login mode refreshes the form
    internal var loginSms by LoginModeObserver(true, this)

    internal var validCheckBox = false

    // Starts false, so submit is disabled until an input listener sets it; it is the only
    // condition in SMS mode.
    internal var validPhoneNumber = false

    // Password visibility changes with the mode, so enablement and the forgot-password link must
    // be recomputed afterwards.
    internal fun updateLoginWayViews() {
        if (loginSms) {
            etPassword.visibility = View.GONE
            tvLoginTips.text = getString(R.string.login_sms)
            tvLoginWay.text = getString(R.string.login_password)
            tvCommit.text = getString(R.string.login_register_get_verify_code)
        } else {
            etPassword.visibility = View.VISIBLE
            tvLoginTips.text = getString(R.string.login_password)
            tvLoginWay.text = getString(R.string.login_sms)
            tvCommit.text = "登录"
        }

        updateCommitEnabled()
        updateForgetPasswordVisibility()
    }

    internal fun loginPassword() {
        // Disabled before the request starts, so a second tap cannot send a duplicate login.
        tvCommit.isEnabled = false
        // The request runs on io and results arrive on main; after the shared error transform, the
        // error consumers run in order before the subscriber receives the result.
        compositeDisposable.add(
            LoginByPassword.toSingle(
                LoginByPassword(
                    etPhoneNumber.text.toString(),
                    etPassword.text.toString()
                ), this
            )
                .flatMap(RegisterCheckMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ErrorHandlers.errorHandler())
                .doOnError(ErrorConsumer(this))
                .doOnSuccess(RegisterResultConsumer(this))
                .doOnError(LoginErrorConsumer(this))
                .subscribe(RegisterCheckConsumer(this))
        )
    }

    internal fun loginSmsCode() {
        tvCommit.isEnabled = false
        // With no subscribeOn, the request is subscribed on the calling thread unless the Single
        // sets its own scheduler; only delivery is moved to main.
        compositeDisposable.add(
            VerificationParamsFactory.getSmsStep2().build().toSingle(
                InitiateSms(
                    etPhoneNumber.text.toString(),
                    true
                ), this
            )
                .compose(ErrorHandlers.errorHandler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(LoginFailureConsumer(this))
                .subscribe(SmsCodeConsumer(this))
        )
    }

    // Hidden in SMS mode, and also in password mode while the password field has focus; e.g.
    // password mode with the field unfocused shows it.
    internal fun updateForgetPasswordVisibility() {
        tvForgetPassword.visibility =
            if (loginSms || etPassword.hasFocus()) View.GONE else View.VISIBLE
    }

    override val layoutResId: Int
        get() = R.layout.activity_login

    override fun initData() {
        PrivacyPolicyManager.fetchPrivacyPolicy(compositeDisposable)
    }

    override fun initView(savedInstanceState: Bundle?) {
        ViewUtils.setupContainer(containerLayout)
        // loginSms starts true, so the first layout is the SMS form.
        updateLoginWayViews()

        tvLoginWay.setOnClickListener(LoginModeToggleListener(this))

        etPhoneNumber.addTextChangedListener(LoginInputWatcher(this))

        checkboxAgree.setOnCheckedChangeListener(AgreementCheckListener(this))

        etPassword.addTextChangedListener(SubmitStateWatcher(this))

        etPassword.onFocusChangeListener = PasswordFocusListener(this)

        tvForgetPassword.clickWithTrigger {
            ForgetPasswordInputPhoneActivity.launch(this)
        }

        // Builds the agreement sentence with two underlined green spans, each with its own click
        // span for the service terms and privacy policy.
        val linkColor = ContextCompat.getColor(this, R.color.colorTextGreen)
        val agreement = "我已阅读并同意 "
        val servicePolicy = "服务使用协议"
        val and = " 和 "
        val privacyPolicy = "隐私政策"

        SpanUtils.with(tvAgreement)
            .append(agreement)
            .append(servicePolicy).setUnderline()
            .setForegroundColor(linkColor)
            .setClickSpan(ServicePolicySpan(this))
            .append(and)
            .append(privacyPolicy).setUnderline()
            .setForegroundColor(linkColor)
            .setClickSpan(PrivacyPolicySpan2(this))
            .create()

        tvCommit.setOnClickListener(SubmitClickListener(this))
    }

    fun updateCommitEnabled() {
        // Password mode also needs a non-empty password; e.g. a valid phone with an empty password
        // leaves submit disabled.
        tvCommit.isEnabled = if (loginSms) {
            validPhoneNumber
        } else {
            etPassword.text.isNullOrEmpty() == false && validPhoneNumber
        }
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.resetImmersionBar()

        // When the production value does not map to AppEnv.Production, the toolbar shows the
        // current API mode, and tapping it opens the environment dialog listener.
        if (AppEnv.fromValue("production") != AppEnv.Production) {
            toolbarLayout.setRightText(
                DebugConfig.appEnv.apiMode,
                R.color.colorGreen,
                EnvDialogClickListener(this)
            )
        }
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_INPUT_PHONE
    }

    override fun onResume() {
        super.onResume()
        // Recomputes from the current field state every time the screen comes back to the
        // foreground.
        updateCommitEnabled()
    }

}
