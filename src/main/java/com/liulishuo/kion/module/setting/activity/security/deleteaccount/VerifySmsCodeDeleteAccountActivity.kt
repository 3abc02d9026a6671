/*
 * Code-entry screen for account deletion. It takes the SMS response object and the mobile number
 * from the intent that start builds, shows the masked number, lets the user resend the code, and
 * submits the entered code to delete the account. parseIntent must fill vo and mobile before
 * initView or verifyCode reads them. Both requests are observed on the main thread, and their
 * disposables are added to compositeDisposable.
 */
package com.liulishuo.kion.module.setting.activity.security.deleteaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsKeys
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.data.server.login.russell.respond.RussellSmsDeleteAccountVo
import com.liulishuo.kion.module.login.activity.smscode.BaseVerifySmsCodeActivity
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.util.StringFormatUtil
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 注销账号页面 - 输入验证码页面
 */
class VerifySmsCodeDeleteAccountActivity : BaseVerifySmsCodeActivity() {

    /**
     * Set from the "arg0" extra. Its session is sent along with the code in the delete request.
     */
    private lateinit var vo: RussellSmsDeleteAccountVo
    private lateinit var mobile: String

    override fun onNavigationClick() {
        super.onNavigationClick()
        this.umsAction(UmsAction.CLICK_BACK_BUTTON)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        sentTipView().text = String.format("已发送至 %s", StringFormatUtil.maskMobile(mobile))

        // Starts disabled and is re-enabled only when a resend fails. A successful resend starts
        // the countdown instead.
        resendView().isEnabled = false
        resendView().clickWithTrigger {
            // Disabled before each request so the user cannot trigger overlapping resends.
            resendView().isEnabled = false
            LoginRepository.getRussellSmsWithDeleteAccount(mobile)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        compositeDisposable.add(it)
                    }
                    .subscribe({
                        // 倒计时
                        startCountDown()
                    }, {
                        resendView().isEnabled = true
                    })
            this.umsAction(UmsAction.CLICK_RESEND_SMS_CODE)
        }
    }

    override fun verifyCode(code: String) {
        val inputCode = codeInputView().text.toString()
        // Sends the text currently in the input view, not the code parameter, together with the
        // mobile number and the session from the SMS response.
        LoginRepository.deleteKionAccount(inputCode, mobile, vo.session)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // 进入注销完成页面
                    DeleteAccountSucceedActivity.launch(this)
                    // The INPUT_SMS_CODE event records true on success and false on error, so
                    // every attempt is logged once.
                    this.umsAction(UmsAction.INPUT_SMS_CODE, "result" to UmsKeys.toFlag(true))
                }, {
                    this.umsAction(UmsAction.INPUT_SMS_CODE, "result" to UmsKeys.toFlag(false))
                }).let { compositeDisposable.add(it) }
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_DELETE_VERIFY_CODE
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        // These keys must match the ones start writes. A missing mobile extra becomes an empty
        // string.
        vo = intent.getParcelableExtra("arg0")
        mobile = intent.getStringExtra("key_mobile") ?: ""
    }

    companion object {
        /**
         * The only shown way to build this screen's intent. The values passed here become vo and
         * mobile in parseIntent.
         */
        fun start(context: Context, vo: RussellSmsDeleteAccountVo, mobile: String) {
            val intent = Intent(context, VerifySmsCodeDeleteAccountActivity::class.java)
            intent.putExtra("arg0", vo)
            intent.putExtra("key_mobile", mobile)
            context.startActivity(intent)
        }
    }
}
