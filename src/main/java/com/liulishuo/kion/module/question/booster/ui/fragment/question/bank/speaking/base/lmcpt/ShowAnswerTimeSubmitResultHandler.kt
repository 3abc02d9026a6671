/*
 * A singleton function object that takes a BoosterSubmitAnswerResp, usable wherever a
 * (BoosterSubmitAnswerResp) -> Unit callback is expected.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lmcpt

import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp

/**
 * 提交结果回调，不做任何处理
 */
internal object ShowAnswerTimeSubmitResultHandler : (BoosterSubmitAnswerResp) -> Unit {
  override fun invoke(it: BoosterSubmitAnswerResp) {
  }
}
