/*
 * Hides the reset activity's loading when the user fetch fails, reaching it through
 * ResetCheckRegisterConsumer.
 */
package com.liulishuo.kion.module.login.activity.password

import io.reactivex.functions.Consumer

class ResetHideLoadingConsumer(private val consumer: ResetCheckRegisterConsumer) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    consumer.activity.hideLoading()
  }
}
