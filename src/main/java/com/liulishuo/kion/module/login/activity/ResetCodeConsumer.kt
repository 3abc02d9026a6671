/*
 * On a successful reset-password step, opens the SMS code verification screen, passing the
 * returned ResetPasswordWithoutCode and the current phone number.
 */
package com.liulishuo.kion.module.login.activity

import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.ClearEditText
import com.liulishuo.kion.module.login.activity.smscode.VerifySmsCodeWithResetPwdActivity
import com.liulishuo.russell.ResetPasswordWithoutCode
import io.reactivex.functions.Consumer

class ResetCodeConsumer internal constructor(private val activity: ForgetPasswordInputPhoneActivity) : Consumer<ResetPasswordWithoutCode> {

    @Throws(Exception::class)
    override fun accept(resetPasswordWithoutCode: ResetPasswordWithoutCode) {
        val etPhoneNumber = activity.findViewById<ClearEditText>(ViewIds.etPhoneNumber)
        // The number is read when the result arrives, so edits made while the request was pending
        // are what gets passed on.
        VerifySmsCodeWithResetPwdActivity.start(activity, resetPasswordWithoutCode, etPhoneNumber.text.toString())
    }
}
