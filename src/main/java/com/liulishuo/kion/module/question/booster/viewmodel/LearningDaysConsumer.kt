/*
 * Forwards each learning-days response from an RxJava stream to a success callback, unchanged, on
 * whatever thread delivers it.
 */
package com.liulishuo.kion.module.question.booster.viewmodel

import com.liulishuo.kion.data.server.booster.BoosterLearningDaysResp
import io.reactivex.functions.Consumer

/**
 * 学习天数
 */
internal class LearningDaysConsumer(private val onSucceedBlock: (BoosterLearningDaysResp) -> Unit) :
  Consumer<BoosterLearningDaysResp> {
  override fun accept(resp: BoosterLearningDaysResp) {
    onSucceedBlock.invoke(resp)
  }
}
