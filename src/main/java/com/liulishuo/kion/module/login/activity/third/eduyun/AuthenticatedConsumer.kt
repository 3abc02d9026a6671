/*
 * Handles a successful SMS-code verification. It first saves the phone number. If the Eduyun
 * account is not yet bound to a Kion user, it sends a bind request whose result goes to
 * BindSucceedConsumer or BindErrorConsumer, and both can end in the activity's loginSucceed. An
 * account that is already bound logs in at once.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import com.liulishuo.kion.data.server.login.eduyun.BindEduyunUserReq
import com.liulishuo.kion.network.service.LoginRepository
import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.russell.AuthenticationResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class AuthenticatedConsumer(
    val activity: EduyunVerifySmsCodeWithLoginActivity
) : Consumer<AuthenticationResult> {
    override fun accept(result: AuthenticationResult) {
        LoginManager.saveLoginMobile(activity.respondSMSWithoutCode.mobile)
        // 未绑定时先绑定，绑定完成后再登录
        if (!activity.eduyunOauthInfoResp.hasBindKion()) {
            // Both consumers receive this instance so they can reach the activity through it.
            val d = LoginRepository.bindEduyunUser(
                BindEduyunUserReq(
                    oauthId = activity.eduyunOauthInfoResp.eduyunId,
                    nickname = activity.eduyunOauthInfoResp.nickname
                )
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BindSucceedConsumer(this), BindErrorConsumer(this))
            activity.compositeDisposable.add(d)
        } else {
            activity.loginSucceed()
        }
    }
}
