/*
 * Routes the user once the Eduyun oauth info arrives. An account without a bind goes to the bind
 * screen, and a bound account that matches the logged-in user goes home. A mismatch logs out,
 * requests an SMS for the bound phone, and hands the result to SmsCodeConsumer. Each branch closes
 * the router activity, but the mismatch branch does so only after the SMS step succeeds.
 */
package com.liulishuo.kion.module.login.activity.third

import com.liulishuo.kion.data.server.login.eduyun.EduyunOauthInfoResp
import com.liulishuo.kion.module.home.activity.HomeActivity
import com.liulishuo.kion.module.login.activity.third.eduyun.EduyunBindActivity
import com.liulishuo.kion.network.error.ErrorHandlers
import com.liulishuo.kion.network.mapper.ResponseTransformers
import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.kion.util.session.UserSession
import com.liulishuo.russell.InitiateSms
import com.liulishuo.russell.VerificationParamsFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

internal class OauthInfoConsumer(val activity: RouterActivity) :
    Consumer<EduyunOauthInfoResp> {
    override fun accept(resp: EduyunOauthInfoResp) {
        if (!resp.hasBindKion()) {
            // 跳转第三方绑定
            EduyunBindActivity.start(activity, resp)
            activity.finish()
        } else {
            // 已经绑定了难灵，但是绑定的难灵账号与当前账号不符合
            if (!UserSession.isLoggedIn() || UserSession.getUserId() != resp.userId) {
                // 退出登录
                LoginManager.logout(activity)
                // with(activity) supplies the activity as the AuthEnv and RxJava2Api receiver for
                // toSingle. The request then passes through the app's error handler and loading
                // transformer and delivers on the main thread.
                val disposable = with(activity) {
                    VerificationParamsFactory.getSmsStep2().build()
                        .toSingle(InitiateSms(resp.phone, true), activity)
                }
                    .compose(ErrorHandlers.errorHandler())
                    .compose(ResponseTransformers.loadingTransformer(activity))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        SmsCodeConsumer(
                            this,
                            resp
                        )
                    )
                // Kept in the activity's composite disposable next to the oauth request.
                activity.compositeDisposable.add(disposable)
            } else {
                // 跳转首页
                HomeActivity.launchNewTask(activity)
                activity.finish()
            }
        }
    }
}
