/*
 * Lets a user who is resetting a forgotten password via SMS choose a new one and log in. launch
 * passes a ResetWithoutPassword and the mobile number as extras, and parseIntent reads them back
 * under the same keys. initView puts the number into the tips text and labels the button for
 * login. commitPassword runs the reset with the typed password and maps the result through
 * AuthResultMapper. It then routes errors and success to the reset consumers on the main thread.
 */
package com.liulishuo.kion.module.login.activity.password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.russell.ResetWithoutPassword
import io.reactivex.android.schedulers.AndroidSchedulers

class ResetLoginPasswordActivity : BaseSetLoginPasswordActivity() {

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_FORGET_RESET_PASSWORD
    }

    override fun onNavigationClick() {
        super.onNavigationClick()
        // Logs the back click after the base navigation handling has run.
        umsAction(UmsAction.CLICK_BACK_BUTTON)
    }

    private var resetWithoutPassword: ResetWithoutPassword? = null
    private lateinit var mobile: String
    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        resetWithoutPassword = intent.getParcelableExtra(RESPOND_SMS_KEY)
        // A missing mobile extra becomes an empty string, so the lateinit field is always assigned
        // here.
        mobile = intent.getStringExtra(MOBILE_KEY) ?: ""
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.tvSettingPwdWay).text = "设置新密码"
        findViewById<TextView>(R.id.tvSettingPwdTips).text = String.format(getString(R.string.login_setting_pwd_tips), mobile)
        nextButton().text = "登录"
    }

    override fun commitPassword() {
        nextButton().isEnabled = false
        // With no ResetWithoutPassword extra, no request is made and the button remains disabled
        // from the line above.
        resetWithoutPassword?.let {
            // Any error passing ErrorHandlers.errorHandler reaches ResetErrorConsumer first, then
            // ResetNextStepErrorConsumer. On success, ResetNextStepSuccessConsumer runs before the
            // subscribing ResetCheckRegisterConsumer.
            compositeDisposable.add(
                it.invoke().toSingle(passwordInput().text.toString(), this)
                    .flatMap(AuthResultMapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(ErrorHandlers.errorHandler())
                    .doOnError(ResetErrorConsumer(this))
                    .doOnSuccess(ResetNextStepSuccessConsumer(this))
                    .doOnError(ResetNextStepErrorConsumer(this))
                    .subscribe(ResetCheckRegisterConsumer(this)))
        }
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.run {
            showNavIcon()
            resetImmersionBar()
        }
    }

    companion object {
        /**
         * These keys are shared by launch and parseIntent, so renaming one must be mirrored in the
         * other.
         */
        private const val RESPOND_SMS_KEY = "key_respond_sms_without_code"
        private const val MOBILE_KEY = "key_mobile"

        fun launch(context: Context, respondSMSWithoutCode: ResetWithoutPassword, mobile: String) {
            context.startActivity(
                Intent(context, ResetLoginPasswordActivity::class.java).apply {
                    putExtra(RESPOND_SMS_KEY, respondSMSWithoutCode)
                    putExtra(MOBILE_KEY, mobile)
                })
        }
    }
}
