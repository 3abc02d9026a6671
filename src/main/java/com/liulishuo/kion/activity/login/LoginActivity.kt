/*
 * Shows a phone login screen where the user switches between requesting an SMS code and signing in
 * with a password, and the commit button is enabled only when the current mode's fields are
 * filled. The loginSms flag drives the form: assigning it calls changeLoginWay, which swaps the
 * visible field and labels, then recomputes the button state and the forgot-password link. Text
 * watchers and the agreement checkbox keep validPhoneNumber and validCheckBox current, and the
 * commit handler and updateCommitEnabled read them. On commit, the phone length and the agreement
 * are checked, then either the SMS request or the password login runs as an Rx chain added to
 * disposables. The button is disabled when a request starts and re-enabled on error or on resume.
 */
package com.liulishuo.kion.activity.login

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatCheckBox
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.liulishuo.kion.R
import com.liulishuo.kion.activity.login.nickname.NicknameInputActivity
import com.liulishuo.kion.activity.login.smscode.VerifySmsCodeWithLoginActivity
import com.liulishuo.kion.auth.AppAuthEnv
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.config.AppConfig
import com.liulishuo.kion.base.config.AppEnv
import com.liulishuo.kion.base.config.DebugConfig
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.utils.ums.constant.UmsParamValues
import com.liulishuo.kion.customview.ClearEditText
import com.liulishuo.kion.customview.common.CommonPressTextView
import com.liulishuo.kion.extension.clickEnabled
import com.liulishuo.kion.network.api.LoginApi
import com.liulishuo.kion.network.error.ErrorHandler
import com.liulishuo.kion.util.AppRestarter
import com.liulishuo.kion.util.PolicyRepository
import com.liulishuo.kion.util.SpanUtils
import com.liulishuo.kion.util.ToastUtil
import com.liulishuo.kion.util.keyboard.KeyboardUtil
import com.liulishuo.kion.util.session.LoginSessionManager
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.LoginByPassword
import com.liulishuo.russell.RequestSMS
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.smsProcessorBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.properties.Delegates

/**
 * AuthEnv is delegated to AppAuthEnv, so this activity is passed as the environment argument to
 * the fresh calls below.
 */
class LoginActivity : BaseActivity(), AuthEnv by AppAuthEnv, RxJava2Api {

    override val layoutResId: Int
        get() = R.layout.activity_login

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_INPUT_PHONE

    override fun parseIntent(intent: Intent) {
    }

    override fun initToolbar() {
        toolbarLayout?.apply {
            initBack()
            // Outside production the toolbar offers a switcher for the API environment
            if (!AppConfig.isProductionEnv()) {
                initRight(
                    DebugConfig.currentEnv().apiMode,
                    R.color.colorGreen,
                    View.OnClickListener {
                        AlertDialog.Builder(this@LoginActivity, R.style.AlertDialogStyleCommon).apply {
                            val items = AppEnv.values().map { it.apiMode }.toTypedArray()
                            setItems(items) { dialog, which ->
                                dialog.dismiss()
                                // Choosing the environment already in use only closes the dialog.
                                // Any other choice is saved and the app is restarted.
                                if (which == DebugConfig.currentEnv().ordinal) return@setItems
                                DebugConfig.setEnv(AppEnv.values()[which])
                                AppRestarter.restart(this@LoginActivity)
                            }
                        }.create().show()
                    }
                )
            }
        }
    }

    override fun initView() {
        KeyboardUtil.hookKeyboard(findViewById(R.id.containerLayout))

        // Applies the initial SMS mode by hand, because an observable delegate calls its callback
        // only on later assignments, not for its initial value.
        changeLoginWay()
        findViewById<TextView>(R.id.tvLoginWay).setOnClickListener {
            // The assignment triggers changeLoginWay through the delegate, and the tracked action
            // names the mode just switched to.
            loginSms = !loginSms
            if (loginSms) {
                trackAction(UmsAction.CLICK_SMS_LOGIN)
            } else {
                trackAction(UmsAction.CLICK_PASSWORD_LOGIN)
            }
        }

        findViewById<ClearEditText>(R.id.etPhoneNumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only non-emptiness is recorded here, because the 11-digit length is checked at
                // commit time. For example, "138" enables the button, but pressing it shows a
                // toast.
                validPhoneNumber = s.isNullOrEmpty().not()
                updateCommitEnabled()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<AppCompatCheckBox>(R.id.checkboxAgree).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<AppCompatCheckBox>(R.id.checkboxAgree).clearFocus()
            // The checkbox never affects whether the button is enabled. It is only checked when
            // commit is pressed.
            validCheckBox = isChecked
            track(UmsAction.CLICK_READ_AGREED_BUTTON, "agree" to UmsParamValues.fromBoolean(validCheckBox))
        }

        findViewById<ClearEditText>(R.id.etPassword).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateCommitEnabled()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The forgot-password link is recomputed on each focus change, and the clear icon shows
        // only while the password field has focus.
        findViewById<ClearEditText>(R.id.etPassword).setOnFocusChangeListener { v, hasFocus ->
            showTvForgetPassword()
            findViewById<ClearEditText>(R.id.etPassword).setClearIconVisible(hasFocus)
        }

        findViewById<TextView>(R.id.tvForgetPassword).clickEnabled { ForgetPasswordInputPhoneActivity.launch(this) }

        val color = ContextCompat.getColor(this, R.color.colorTextGreen)
        // Builds the agreement sentence with two bold, colored clickable spans: the first opens
        // the agreement and the second opens the privacy policy.
        SpanUtils.with(findViewById(R.id.tvAgreement))
            .append("我已阅读并同意 ")
            .append("服务使用协议").setBold().setForegroundColor(color).setClickSpan(LoginAgreementSpan(this))
            .append(" 和 ")
            .append("隐私政策").setBold().setForegroundColor(color).setClickSpan(LoginPrivacySpan(this))
            .create()

        findViewById<CommonPressTextView>(R.id.tvCommit).setOnClickListener {
            // Only the length is checked. For example, 10 characters stops here with a toast,
            // while 11 or more goes on.
            if (findViewById<ClearEditText>(R.id.etPhoneNumber).text.toString().length < 11) {
                ToastUtil.show(this, "请输入11位数字的手机号")
                return@setOnClickListener
            }
            // In SMS mode, the attempt is tracked with the agreement state before the agreement
            // check, so attempts without agreement are recorded too.
            if (loginSms) {
                track(UmsAction.GET_SMS_CODE, "agree" to UmsParamValues.fromBoolean(validCheckBox))
            }
            if (!validCheckBox) {
                ToastUtil.show(this, getString(R.string.login_toast_agreement_not_check))
                return@setOnClickListener
            }
            if (loginSms) {
                requestSmsCode()
            } else {
                loginPassword()
            }
        }
    }

    override fun initData() {
        // Loads policy data and registers the work with the activity's disposables.
        PolicyRepository.load(disposables)
    }

    /**
     * Mirrors the agreement checkbox and is read only by the commit handler.
     */
    private var validCheckBox = false
    /**
     * True whenever the phone field holds any text, regardless of length.
     */
    private var validPhoneNumber = false
    // Every switch between SMS and password login refreshes the form
    private var loginSms: Boolean by Delegates.observable(true) { _, _, _ ->
        changeLoginWay()
    }

    /**
     * The button stays disabled after a successful request, so it is recomputed on return, for
     * example when coming back from the code or nickname screen.
     */
    override fun onResume() {
        super.onResume()
        updateCommitEnabled()
    }

    /**
     * Disables the button to block repeat taps, then sends the phone number to the SMS processor.
     * On success, it saves the returned mobile and opens code verification with the result. On
     * error, it recomputes the button state.
     */
    private fun requestSmsCode() {
        findViewById<CommonPressTextView>(R.id.tvCommit).isEnabled = false
        disposables.add(
            smsProcessorBuilder().build()
                .fresh(RequestSMS(findViewById<ClearEditText>(R.id.etPhoneNumber).text.toString(), true), this)
                .compose(ErrorHandler.errorTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { updateCommitEnabled() }
                .subscribe { code ->
                    LoginSessionManager.saveMobile(code.mobile)
                    VerifySmsCodeWithLoginActivity.launch(this, code)
                }
        )
    }

    /**
     * Saving the mobile and auth result inside flatMap ensures the session is stored before the
     * register check runs. A login failure skips both the saving and the check.
     */
    private fun loginPassword() {
        findViewById<CommonPressTextView>(R.id.tvCommit).isEnabled = false
        disposables.add(
            LoginByPassword.fresh(
                LoginByPassword(
                    findViewById<ClearEditText>(R.id.etPhoneNumber).text.toString(),
                    findViewById<ClearEditText>(R.id.etPassword).text.toString()
                ),
                this
            ).flatMap { result ->
                LoginSessionManager.saveMobile(findViewById<ClearEditText>(R.id.etPhoneNumber).text.toString())
                LoginSessionManager.saveAuthResult(result)
                return@flatMap LoginApi.checkKionRegister()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ErrorHandler.errorTransformer())
                .doOnError { updateCommitEnabled() }
                .doOnSuccess { track(UmsAction.CLICK_NEXT_STEP, "result" to "1") }
                .doOnError { track(UmsAction.CLICK_NEXT_STEP, "result" to "1") }
                .subscribe {
                    // Users without an app account go to nickname input. Existing users have their
                    // profile fetched and saved to the session.
                    if (it.isKionUser.not()) {
                        NicknameInputActivity.launch(this)
                    } else {
                        // The profile request is a separate subscription, also added to
                        // disposables, and it has no error handler here.
                        disposables.add(
                            LoginApi.getLoginUser()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { userInfo ->
                                    LoginSessionManager.saveLoginUser(this, userInfo)
                                }
                        )
                    }
                }
        )
    }

    /**
     * The tips label names the current mode, while tvLoginWay names the other mode as the switch
     * target. In SMS mode, the password field is hidden and the button asks for a code.
     */
    private fun changeLoginWay() {
        if (loginSms) {
            findViewById<ClearEditText>(R.id.etPassword).visibility = View.GONE
            findViewById<TextView>(R.id.tvLoginTips).text = getString(R.string.login_sms)
            findViewById<TextView>(R.id.tvLoginWay).text = getString(R.string.login_password)
            findViewById<CommonPressTextView>(R.id.tvCommit).text = getString(R.string.login_register_get_verify_code)
        } else {
            findViewById<ClearEditText>(R.id.etPassword).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLoginTips).text = getString(R.string.login_password)
            findViewById<TextView>(R.id.tvLoginWay).text = getString(R.string.login_sms)
            findViewById<CommonPressTextView>(R.id.tvCommit).text = "登录"
        }
        // Both calls run on every switch, because the enabling rule and the link visibility depend
        // on the mode.
        updateCommitEnabled()
        showTvForgetPassword()
    }

    private fun showTvForgetPassword() {
        // The link is visible only in password mode while the password field is unfocused.
        findViewById<TextView>(R.id.tvForgetPassword).visibility = when {
            loginSms -> View.GONE
            findViewById<ClearEditText>(R.id.etPassword).hasFocus() -> View.GONE
            else -> View.VISIBLE
        }
    }

    fun updateCommitEnabled() {
        // SMS mode needs only a non-empty phone field, while password mode also needs a non-empty
        // password. For example, a phone number with an empty password is enabled in SMS mode and
        // disabled in password mode.
        findViewById<CommonPressTextView>(R.id.tvCommit).isEnabled = if (loginSms) {
            validPhoneNumber
        } else {
            findViewById<ClearEditText>(R.id.etPassword).text.isNullOrEmpty().not() && validPhoneNumber
        }
    }

    companion object {
        /**
         * Starts the screen on top of the caller's stack with no extras, since parseIntent reads
         * nothing.
         */
        fun launch(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }

        fun launchSingleTask(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // These flags start login in a new task and clear the existing one, so the login
            // screen ends up alone in its task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }
}
