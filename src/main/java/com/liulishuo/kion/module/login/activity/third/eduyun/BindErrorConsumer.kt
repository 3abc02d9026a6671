/*
 * Handles a failed bind request by mapping the error to a KionError. An EduyunUserHasBind error
 * still leads to loginSucceed, and any other error is shown through ErrorMessages.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import com.liulishuo.kion.util.error.ErrorMessages
import com.liulishuo.kion.util.error.KionError
import io.reactivex.functions.Consumer

class BindErrorConsumer(private val consumer: AuthenticatedConsumer) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        val kionError = ErrorMessages.mapHttpError(t)
        // 重复绑定也当作登录成功
        if (kionError is KionError.ApiError.EduyunUserHasBind) {
            consumer.activity.loginSucceed()
        } else {
            // 绑定失败
            ErrorMessages.showError(t)
        }
    }
}
