/*
 * When the observed stream fails, it ignores the throwable and only refreshes the forgot-password
 * screen's commit button.
 */
package com.liulishuo.kion.module.login.activity

import io.reactivex.functions.Consumer

class ForgetPasswordErrorConsumer internal constructor(private val activity: ForgetPasswordInputPhoneActivity) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        activity.updateCommitButton()
    }
}
