package com.liulishuo.kion.module.question.booster

import io.reactivex.functions.Consumer

// Local answers cleared: start over from the first question.
class DialogResultConsumer<T>(private val listener: BoosterDialogListener) : Consumer<Boolean> {
  /**
   * The emitted value is ignored: any emission restarts from the first question.
   */
  override fun accept(t: Boolean?) {
    listener.resultCallback(false)
  }
}
