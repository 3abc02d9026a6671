/*
 * On any error, ignores the throwable and has the activity re-evaluate its commit-enabled state.
 */
package com.liulishuo.kion.module.login.activity

import io.reactivex.functions.Consumer

internal class ErrorConsumer(private val activity: LoginActivity) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        activity.updateCommitEnabled()
    }
}
