/*
 * On failure, calls the activity's updateCommitEnabled; the throwable isn't used.
 */
package com.liulishuo.kion.module.login.activity

import io.reactivex.functions.Consumer

class LoginFailureConsumer(private val activity: LoginActivity) : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        with(activity) {
            updateCommitEnabled()
        }
    }
}
