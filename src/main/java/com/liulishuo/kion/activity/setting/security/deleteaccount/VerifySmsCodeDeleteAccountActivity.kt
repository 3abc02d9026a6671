/*
 * Drives the SMS step of account deletion: launch passes the deletion session object and phone
 * number as extras, and parseIntent reads them back. The submit button asks the server for a new
 * code, and verifyCode sends the entered code with that session. Both network calls observe on the
 * main thread, and their subscriptions go into the shared composite disposable.
 */
package com.liulishuo.kion.activity.setting.security.deleteaccount

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.liulishuo.kion.activity.login.smscode.BaseVerifySmsCodeActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.utils.ums.constant.UmsParamValues
import com.liulishuo.kion.data.server.login.russell.respond.RussellSmsDeleteAccountVo
import com.liulishuo.kion.extension.click
import com.liulishuo.kion.network.api.LoginApi
import com.liulishuo.kion.util.PhoneNumberFormatter
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 短信验证页面，用于校验注销账号的短信验证码，成功后进入 DeleteAccountSucceedActivity
 */
class VerifySmsCodeDeleteAccountActivity : BaseVerifySmsCodeActivity() {
    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_DELETE_VERIFY_CODE
    }

    /**
     * Set only in parseIntent. Because these fields are lateinit, reading either one before
     * parseIntent has run throws.
     */
    private lateinit var vo: RussellSmsDeleteAccountVo
    private lateinit var mobile: String

    override fun parseIntent(intent: Intent) {
        vo = intent.getParcelableExtra("arg0")
        // A missing phone extra becomes an empty string, so the formatter and the requests still
        // get a non-null value.
        mobile = intent.getStringExtra("key_mobile") ?: ""
    }


    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        messageView().text = "已发送至 ${PhoneNumberFormatter.format(mobile)}"
        // Starts disabled, so no resend request can be sent until something re-enables the button.
        submitButton().isEnabled = false
        submitButton().click {
            // The button stays disabled while the request is in flight, so repeated taps cannot
            // send duplicate requests. This class re-enables it only when the request fails.
            submitButton().isEnabled = false
            LoginApi.getDeleteAccountSmsCode(mobile)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { compositeDisposable().add(it) }
                    .subscribe({
                        // A successful resend restarts the base class countdown.
                        startCountDown()
                    }, {
                        submitButton().isEnabled = true
                    })
            trackAction(UmsAction.CLICK_RESEND_SMS_CODE)
        }
    }

    @SuppressLint("CheckResult")
    override fun verifyCode(code: String) {
        val code = codeInput().text.toString()
        // Sends the code with the phone number and the session carried in vo, then adds the
        // subscription to the shared disposable.
        val  disposable = LoginApi.verifySmsCode(code, mobile, vo.session)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The result is tracked on both paths. A failure only logs false and leaves
                    // the page unchanged.
                    DeleteAccountSucceedActivity.launch(this)
                    track(UmsAction.INPUT_SMS_CODE, "result" to UmsParamValues.bool(true))
                }, {
                    track(UmsAction.INPUT_SMS_CODE, "result" to UmsParamValues.bool(false))
                })
        compositeDisposable().add(disposable)

    }



    /**
     * 用户点击返回
     */
    override fun onNavigationClick() {
        super.onNavigationClick()
        trackAction(UmsAction.CLICK_BACK_BUTTON)
    }

    companion object {
        /**
         * These extra keys must match the keys read in parseIntent.
         */
        fun launch(context: Context, vo: RussellSmsDeleteAccountVo, mobile: String) {
            val intent = Intent(context, VerifySmsCodeDeleteAccountActivity::class.java)
            intent.putExtra("arg0", vo)
            intent.putExtra("key_mobile", mobile)
            context.startActivity(intent)
        }
    }
}
