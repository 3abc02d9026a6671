/*
 * Forwards any Throwable from an RxJava stream to the supplied error lambda, unchanged.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Consumer

internal class QuestionErrorConsumer(private val errorBlock: (Throwable) -> Unit) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    errorBlock.invoke(e)
  }
}
