/*
 * Verifies the SMS code for an Eduyun login and then completes the login. start packs the Eduyun
 * OAuth info and the SMS response into the Intent, and parseIntent and respondSMSWithoutCode read
 * them back, so the keys on both sides must match. After the code passes, AuthenticatedConsumer
 * binds the account if needed and then calls loginSucceed. Every subscription goes into
 * compositeDisposable.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.data.server.login.eduyun.EduyunOauthInfoResp
import com.liulishuo.kion.module.login.activity.smscode.BaseVerifySmsCodeActivity
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.russell.RespondSMSWithoutCode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 教育云登录的短信验证页面。
 *
 * 需要先进行验证码验证，然后再登录。
 */
class EduyunVerifySmsCodeWithLoginActivity : BaseVerifySmsCodeActivity() {
    /** 教育云三方信息 */
    internal lateinit var eduyunOauthInfoResp: EduyunOauthInfoResp
    /**
     * Read on first access from the "arg0" extra that start writes. The cast throws if that extra
     * is missing or has another type.
     */
    val respondSMSWithoutCode: RespondSMSWithoutCode by lazy {
        intent.getParcelableExtra<Parcelable>("arg0") as RespondSMSWithoutCode
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        eduyunOauthInfoResp = intent.getParcelableExtra(KEY_EDUYUN_INFO)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        sentTipView().text = "已发送至 %s".format(respondSMSWithoutCode.mobile)

        resendView().isEnabled = false
        resendView().setOnClickListener(ResendClickListener(this))
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_VERIFICATION
    }

    override fun verifyCode(code: String) {
        // Checks the code against the stored SMS response, and AuthResultMapper saves the result.
        // The work runs on the io scheduler and passes through the shared error handler, then
        // moves to the main thread. A failure is reported as login result "0" before it reaches
        // the subscriber.
        val d = respondSMSWithoutCode.invoke().toSingle(code, this)
            .map(AuthResultMapper)
            .subscribeOn(Schedulers.io())
            .compose(ErrorHandlers.errorHandler())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(SendSmsErrorConsumer(this))
            .subscribe(AuthenticatedConsumer(this))

        compositeDisposable.add(d)
    }

    /**
     * Reached from AuthenticatedConsumer, BindSucceedConsumer or BindErrorConsumer. It loads the
     * logged-in user model and hands it to LoginSucceedConsumer on the main thread.
     */
    internal fun loginSucceed() {
        val d = LoginRepository.getLoginUserModel()
            .compose(ErrorHandlers.errorHandler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoginSucceedConsumer(this))

        compositeDisposable.add(d)
    }

    companion object {
        private const val KEY_EDUYUN_INFO = "key_eduyun_info"

        fun start(
            activity: Activity,
            eduyunOauthInfoResp: EduyunOauthInfoResp,
            response: RespondSMSWithoutCode
        ) {
            val intent = Intent(activity, EduyunVerifySmsCodeWithLoginActivity::class.java)
            intent.putExtra(KEY_EDUYUN_INFO, eduyunOauthInfoResp)
            intent.putExtra("arg0", response)
            activity.startActivity(intent)
        }
    }
}
