/*
 * Routes stream failures to a caller-supplied lambda; no logging or mapping happens here.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Consumer

internal class QuestionFailureConsumer(private val errorBlock: (Throwable) -> Unit) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    errorBlock.invoke(e)
  }
}
