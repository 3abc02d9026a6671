/*
 * Final step of the mobile-based password change. start packs a ResetWithoutPassword handle and
 * the mobile into the Intent, and parseIntent reads them back. initView relabels the inherited
 * password form. On commit, the handle is invoked and the typed password is submitted through a
 * reactive chain. Errors pass through ErrorHandlers and then SettingNewPwdErrorConsumer. Success
 * goes to AuthenticationResultConsumer.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.module.login.activity.password.BaseSetLoginPasswordActivity
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.russell.ResetWithoutPassword
import io.reactivex.android.schedulers.AndroidSchedulers

class SettingNewPwdActivity : BaseSetLoginPasswordActivity() {

    private lateinit var mobile: String
    /**
     * This is null when the extra is absent, and in that case commitPassword sends no request.
     */
    private var respondSMSWithoutCode: ResetWithoutPassword? = null

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        respondSMSWithoutCode = intent.getParcelableExtra(EXTRA_RESPOND_SMS_WITHOUT_CODE)
        // A missing mobile extra is stored as an empty string.
        mobile = intent.getStringExtra(EXTRA_MOBILE) ?: ""
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(ViewIds.tvSettingPwdWay).text = "设置新密码"
        findViewById<TextView>(ViewIds.tvSettingPwdTips).visibility = View.GONE
        nextButton().text = "提交"
    }

    override fun commitPassword() {
        // The button is disabled before the request so repeated taps cannot submit twice. In this
        // class only onSetPasswordError turns it back on.
        nextButton().isEnabled = false

        respondSMSWithoutCode?.let { resetWithoutPassword ->
            val requestSMSCode = resetWithoutPassword.invoke()
            // The password is read from the input at tap time. The subscription goes into
            // compositeDisposable so it can be disposed together with the others. doOnError comes
            // after observeOn, so the error consumer runs on the main thread.
            compositeDisposable.add(requestSMSCode.toSingle(passwordInput().text.toString(), this)
                    .compose(ErrorHandlers.errorHandler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(SettingNewPwdErrorConsumer(this))
                    .subscribe(AuthenticationResultConsumer(this)))
        }
    }

    /**
     * This undoes the disable done in commitPassword, so the user can retry after a failed submit.
     */
    fun onSetPasswordError() {
        nextButton().isEnabled = true
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.resetImmersionBar()
    }

    companion object {

        private const val EXTRA_RESPOND_SMS_WITHOUT_CODE = "key_respond_sms_without_code"
        private const val EXTRA_MOBILE = "key_mobile"

        /**
         * The handle is stored as a Parcelable extra, matching the getParcelableExtra call in
         * parseIntent.
         */
        fun start(context: Context, respondSMSWithoutCode: ResetWithoutPassword, mobile: String) {
            val intent = Intent(context, SettingNewPwdActivity::class.java)
            intent.putExtra(EXTRA_RESPOND_SMS_WITHOUT_CODE, respondSMSWithoutCode)
            intent.putExtra(EXTRA_MOBILE, mobile)
            context.startActivity(intent)
        }
    }
}
