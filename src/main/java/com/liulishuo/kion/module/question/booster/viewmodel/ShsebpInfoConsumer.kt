/*
 * Passes an info response on only when it differs by equals from the cached one, a null cache
 * letting any response pass; it is stored via putUserSP, then given to the callback.
 */
package com.liulishuo.kion.module.question.booster.viewmodel

import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import io.reactivex.functions.Consumer

/**
 * 获取详情信息
 */
internal class ShsebpInfoConsumer(
    private val cachedInfo: ShsebpInfoResp?,
    private val successBlock: (ShsebpInfoResp) -> Unit) : Consumer<ShsebpInfoResp> {
  override fun accept(resp: ShsebpInfoResp) {
    // A response equal to the cached one is skipped.
    if (cachedInfo != resp) {
      ShsebpInfoResp.putUserSP(resp)
      successBlock.invoke(resp)
    }
  }
}
