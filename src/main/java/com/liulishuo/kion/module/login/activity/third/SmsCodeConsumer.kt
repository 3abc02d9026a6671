/*
 * Ends the mismatched-account path once the SMS has been sent for the bound phone. It saves the
 * mobile from the response and opens the SMS-code verification screen with both the oauth info and
 * the response. It then closes the router activity.
 */
package com.liulishuo.kion.module.login.activity.third

import com.liulishuo.kion.data.server.login.eduyun.EduyunOauthInfoResp
import com.liulishuo.kion.module.login.activity.third.eduyun.EduyunVerifySmsCodeWithLoginActivity
import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.russell.RespondSMSWithoutCode
import io.reactivex.functions.Consumer

internal class SmsCodeConsumer(
    private val consumer: OauthInfoConsumer,
    private val resp: EduyunOauthInfoResp
) : Consumer<RespondSMSWithoutCode> {

    override fun accept(code: RespondSMSWithoutCode) {
        LoginManager.saveLoginMobile(code.mobile)
        EduyunVerifySmsCodeWithLoginActivity.start(consumer.activity, resp, code)
        consumer.activity.finish()
    }
}
