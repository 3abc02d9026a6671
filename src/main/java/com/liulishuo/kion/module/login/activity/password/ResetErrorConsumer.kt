/*
 * Error callback for the reset screen that only hides loading and ignores the error.
 */
package com.liulishuo.kion.module.login.activity.password

import io.reactivex.functions.Consumer

class ResetErrorConsumer(private val activity: ResetLoginPasswordActivity) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    activity.hideLoading()
  }
}
