/*
 * Wraps a Kotlin lambda as an RxJava Action; run invokes it directly.
 */
package com.liulishuo.kion.module.question.booster.viewmodel

import io.reactivex.functions.Action

internal class InvokeBlockAction(private val block: () -> Unit) : Action {
  override fun run() {
    block.invoke()
  }
}
