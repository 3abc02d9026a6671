/*
 * Collects a phone number and the user's agreement consent, then requests a password-reset SMS
 * code and opens the verification screen with the result. The commit button is enabled whenever
 * the phone field is non-empty. It is re-checked after each edit, on resume and after a failed
 * request. Tapping it checks the length, logs the attempt and requires the checkbox before calling
 * getSmsCode. The agreement line is built from spans that open the policy screens.
 */
package com.liulishuo.kion.activity.login

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher

import com.liulishuo.kion.R
import com.liulishuo.kion.activity.login.smscode.VerifySmsCodeWithResetPwdActivity
import com.liulishuo.kion.auth.AppAuthEnv
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.utils.ums.constant.UmsParamValues
import com.liulishuo.kion.network.error.ErrorHandler
import com.liulishuo.kion.util.SpanUtils
import com.liulishuo.kion.util.ToastUtil
import com.liulishuo.kion.util.keyboard.KeyboardUtil
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.InitiatePassword
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.initiatePasswordProcessor

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordInputPhoneActivity : BaseActivity()
    , AuthEnv by AppAuthEnv
    , RxJava2Api {
    // Mirrors the checkbox; starts false, so the commit tap only shows a toast until the box is
    // checked.
    private var agreementChecked: Boolean = false
    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_FORGET_INPUT_PHONE
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(
                Intent(context, ForgetPasswordInputPhoneActivity::class.java))
        }

    }

    override val layoutResId: Int
        get() = R.layout.activity_forget_password

    override fun parseIntent(intent: Intent) {

    }

    override fun initToolbar() {
        getToolbarLayout()?.run {
            showBack()
            hideDivider()
        }
    }

    override fun initView() {
        KeyboardUtil.hideKeyboardOnTouch(containerLayout)
        containerLayout.requestFocus()
        // Re-evaluates the button after every edit, so clearing the field disables it at once.
        etPhoneNumber.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                tvCommitEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        checkboxAgree.setOnCheckedChangeListener { _, isChecked ->
            checkboxAgree.clearFocus()
            agreementChecked = isChecked
            // Logs every toggle with the new checkbox value.
            doUmsAction(UmsAction.CLICK_READ_AGREED_BUTTON, "agree" to UmsParamValues.fromBoolean(agreementChecked))
        }
        val greenColor = ContextCompat.getColor(this, R.color.colorTextGreen)
        // Two bold green segments each carry their own span, which opens the matching policy
        // screen and logs a click.
        SpanUtils.from(tvAgreement)
                .append("我已阅读并同意 ")
                .append("服务使用协议")
                .bold()
                .setForegroundColor(greenColor)
                .setClickSpan(UserAgreementSpan(this@ForgetPasswordInputPhoneActivity))
                .append(" 和 ")
                .append("隐私政策")
                .bold()
                .setForegroundColor(greenColor)
                .setClickSpan(PrivacyPolicySpan(this@ForgetPasswordInputPhoneActivity))
                .create()
        tvCommit.setOnClickListener {
            // Checks the raw text length only, so ten characters are rejected, while any eleven or
            // more pass, digits or not.
            if (etPhoneNumber.text.toString().length < 11) {
                ToastUtil.show(this, "请输入11位数字的手机号")
                return@setOnClickListener
            }
            // Logged before the agreement check, so attempts with agree false are recorded too.
            doUmsAction(UmsAction.GET_SMS_CODE, "agree" to UmsParamValues.fromBoolean(agreementChecked))
            if (!agreementChecked) {
                ToastUtil.show(this, getString(R.string.login_toast_agreement_not_check))
            } else {
                getSmsCode()
            }
        }
    }

    private fun getSmsCode() {
        // Disabled while the request runs; only the error path or onResume enables it again, so
        // after success it stays disabled until the screen resumes.
        tvCommit.isEnabled = false
        // The request is kept in the activity's composite disposable, and errors pass through
        // ErrorHandler's transformer before the callbacks move to the main thread.
        getCompositeDisposable().add(initiatePasswordProcessor().toSingle(InitiatePassword(etPhoneNumber.text.toString(),
            InitiatePassword.UidType.Mobile, InitiatePassword.AuthFlowType.ResetPwd, false), this)
            .compose(ErrorHandler.singleTransformer())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
            tvCommitEnable()
        }.subscribe {
            VerifySmsCodeWithResetPwdActivity.launch(this, it, etPhoneNumber.text.toString())
        })
    }

    override fun onResume() {
        super.onResume()
        // Restores the button on returning, for example from the verification screen after a
        // successful request.
        tvCommitEnable()
    }

    private fun tvCommitEnable() {
        // Any non-empty text enables the button, even if it is shorter than the length the click
        // handler requires.
        tvCommit.isEnabled = !etPhoneNumber.text.isNullOrEmpty()
    }
}
