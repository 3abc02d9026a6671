/*
 * Adapts a nullable-value lambda to an RxJava Consumer, forwarding each emitted item unchanged.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Consumer

internal class ObjectCallbackConsumer(private val callback: (Any?) -> Unit) : Consumer<Any?> {
  override fun accept(o: Any?) {
    callback.invoke(o)
  }
}
