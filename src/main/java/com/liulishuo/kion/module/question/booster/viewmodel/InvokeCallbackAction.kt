/*
 * Adapts a no-argument lambda to RxJava's Action, calling it whenever run fires.
 */
package com.liulishuo.kion.module.question.booster.viewmodel

import io.reactivex.functions.Action

internal class InvokeCallbackAction(private val block: () -> Unit) : Action {
  override fun run() {
    block.invoke()
  }
}
