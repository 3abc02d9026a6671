/*
 * After an SMS code is sent, saves the response's mobile number through LoginManager and opens the
 * code verification screen with the whole response.
 */
package com.liulishuo.kion.module.login.activity

import com.liulishuo.kion.module.login.activity.smscode.VerifySmsCodeWithLoginActivity
import com.liulishuo.kion.util.session.LoginManager
import com.liulishuo.russell.RespondSMSWithoutCode
import io.reactivex.functions.Consumer

class SmsCodeConsumer(private val activity: LoginActivity) : Consumer<RespondSMSWithoutCode> {

    override fun accept(t: RespondSMSWithoutCode) {
        LoginManager.saveLoginMobile(t.mobile)
        VerifySmsCodeWithLoginActivity.start(activity, t)
    }

}
