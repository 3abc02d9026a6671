/*
 * Forwards summary responses that differ from the cached one, storing each via putUserSP before
 * invoking the callback.
 */
package com.liulishuo.kion.module.question.booster.viewmodel

import com.liulishuo.kion.data.server.booster.ShsebpSummaryResp
import io.reactivex.functions.Consumer

/**
 * 概要信息，有变化时缓存并回调
 */
internal class ShsebpSummaryConsumer(private val cachedResp: ShsebpSummaryResp?,
                                     private val onSucceedBlock: (ShsebpSummaryResp) -> Unit)
  :
  Consumer<ShsebpSummaryResp> {
  override fun accept(resp: ShsebpSummaryResp) {
    // cachedResp is fixed at construction, so repeated changed responses each pass; a null
    // cachedResp lets all through.
    if (cachedResp != resp) {
      ShsebpSummaryResp.putUserSP(resp)
      onSucceedBlock.invoke(resp)
    }
  }
}
