/*
 * When the bind screen's SMS request succeeds, saves the phone number. It then opens the
 * code-verification page with the screen's Eduyun OAuth info and the SMS response.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.russell.RespondSMSWithoutCode
import io.reactivex.functions.Consumer

class SendSmsSucceedConsumer(private val activity: EduyunBindActivity) :
    Consumer<RespondSMSWithoutCode> {
    override fun accept(res: RespondSMSWithoutCode) {
        LoginManager.saveLoginMobile(res.mobile)
        /** 教育云三方信息 */
        val resp = activity.eduyunOauthInfoResp
        EduyunVerifySmsCodeWithLoginActivity.start(activity, resp, res)
    }
}
