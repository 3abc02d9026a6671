/*
 * Hides the setting activity's loading when the user fetch fails, reaching it through
 * SettingCheckRegisterConsumer.
 */
package com.liulishuo.kion.module.login.activity.password

import io.reactivex.functions.Consumer

class SettingHideLoadingConsumer(private val consumer: SettingCheckRegisterConsumer) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    consumer.activity.hideLoading()
  }
}
