/*
 * Shows the signed-in user's formatted mobile number and, on commit, starts a reset-password flow
 * for that number. On success it opens the SMS-code verification screen with the flow result and
 * the raw number. The commit button is disabled while a request is pending, re-enabled on error
 * and re-enabled whenever the screen resumes.
 */
package com.liulishuo.kion.activity.setting.changepwd

import android.content.Context
import android.content.Intent
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.auth.AppAuthEnv
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.network.error.ErrorHandler
import com.liulishuo.kion.util.PhoneNumberFormatter
import com.liulishuo.kion.util.user.UserManager
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.InitiatePassword
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.initiatePasswordProcess
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_get_sms_code.*

/**
 *  通过手机号修改密码
 */
class ChangePwdByMobileActivity : BaseActivity(), RxJava2Api, AuthEnv by AppAuthEnv {
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, ChangePwdByMobileActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_get_sms_code

    override fun parseIntent(intent: Intent) {
    }

    override fun initToolbar() {
        toolbarLayout?.run { setupDefault() }
    }

    override fun initView() {
        // A null mobile falls back to an empty string, which is used for both the display and the
        // request.
        val phone = UserManager.mobile ?: ""
        tvMobile.text = PhoneNumberFormatter.format(phone)
        tvCommit.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View?) {
                // Disabling before subscribing keeps repeated taps from starting parallel
                // requests.
                tvCommit.isEnabled = false
                // The subscription is kept in compositeDisposable, and observeOn makes the error
                // and success callbacks touch views on the main thread.
                compositeDisposable.add(initiatePasswordProcess()
                        .toSingle(InitiatePassword(phone, InitiatePassword.UidType.Mobile, InitiatePassword.AuthFlowType.ResetPwd, false),
                                this@ChangePwdByMobileActivity)
                        .compose(ErrorHandler.singleTransformer())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { tvCommit.isEnabled = true }
                        .subscribe { VerifySmsCodeChangePwdActivity.launch(this@ChangePwdByMobileActivity, it, phone) })
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The success path never re-enables the button, so this restores it when the user comes
        // back from the verification screen.
        tvCommit.isEnabled = true
    }
}
