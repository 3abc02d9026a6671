/*
 * Screen where the user enters the SMS code sent to their phone to log in. The launch helper
 * stores the send-code response in the intent, and the activity reads it back lazily. initView
 * wires up resending, and verifyCode runs the chain: request credentials, store them, check Kion
 * registration, then route on password and registration state.
 */
package com.liulishuo.kion.activity.login.smscode

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.liulishuo.kion.activity.login.nickname.NicknameInputActivity
import com.liulishuo.kion.activity.login.password.SettingLoginPasswordActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.data.server.login.CheckKionRegisterVo
import com.liulishuo.kion.network.api.LoginApi
import com.liulishuo.kion.network.error.ErrorHandler
import com.liulishuo.kion.util.login.LoginSessionManager
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.RespondSMSWithoutCode
import com.liulishuo.russell.ag
import com.liulishuo.russell.w
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VerifySmsCodeWithLoginActivity : BaseVerifySmsCodeActivity() {

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_VERIFICATION

    companion object {
        /**
         * The response is put under the key arg0, which is the key respondSMSWithoutCode reads
         * back.
         */
        fun launch(activity: Activity, response: RespondSMSWithoutCode) {
            val intent = Intent(activity, VerifySmsCodeWithLoginActivity::class.java)
            intent.putExtra("arg0", response)
            activity.startActivity(intent)
        }
    }

    /**
     * Read lazily because the intent is only available once the activity exists; the cast throws
     * if the extra is missing or of another type.
     */
    val respondSMSWithoutCode: RespondSMSWithoutCode by lazy {
        intent.getParcelableExtra<Parcelable>("arg0") as RespondSMSWithoutCode
    }

    override fun initView() {
        super.initView()

        tv_support_phone.text = "已发送至 ${respondSMSWithoutCode.mobile}"
        btn_resend_sms.isEnabled = false

        // The countdown restarts only when the send succeeds, but the click is logged either way.
        btn_resend_sms.setOnClickListener {
            ag.Wm().build()
                .invokeSendCode(w(respondSMSWithoutCode.mobile, true), this)
                .compose(ErrorHandler.of<RespondSMSWithoutCode>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    startCountDown()
                }
            doUmsAction(UmsAction.CLICK_RESEND_SMS_CODE)
        }
    }

    /**
     * The auth result is saved before the registration check is requested. Network work runs on
     * io, results arrive on main, and any error logs result "0".
     */
    override fun verifyCode(code: String) {
        subscriptions.add(respondSMSWithoutCode.invoke()
            .requestCredentialWithAuthCode(code, this)
            .map(AuthResultStorer)
            .flatMap(RegisterCheckFetcher)
            .subscribeOn(Schedulers.io())
            .compose(ErrorHandler.of<Pair<AuthenticationResult, CheckKionRegisterVo>>())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { logSmsCodeVerifyResult("0") }
            .subscribe { (authResult, vo) ->
                LoginSessionManager.saveLastMobile(respondSMSWithoutCode.mobile)
                // A null pwdExist counts as no password, so such users set one first and skip the
                // Kion check.
                if (authResult.pwdExist == null || authResult.pwdExist == false) {
                    SettingLoginPasswordActivity.launch(this)
                    finish()
                } else {
                    when {
                        // Users who have a password but are not Kion users go to nickname entry,
                        // logged as "1","0".
                        !vo.isKionUser() -> {
                            NicknameInputActivity.launch(this)
                            logSmsCodeVerifyResult("1", "0")
                            finish()
                        }
                        else -> {
                            logSmsCodeVerifyResult("1", "1")
                            // Known Kion users fetch their login user first, and the screen closes
                            // only after that user is saved.
                            subscriptions.add(LoginApi.fetchLoginUser()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    LoginSessionManager.saveLoginUser(this, it)
                                    finish()
                                })
                        }
                    }
                }
            })
    }
}
