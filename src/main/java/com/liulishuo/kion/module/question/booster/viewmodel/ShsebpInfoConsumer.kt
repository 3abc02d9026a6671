package com.liulishuo.kion.module.question.booster.viewmodel

import com.liulishuo.kion.data.server.booster.ShsebpInfoResp
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * 获取详情信息
 */
internal class ShsebpInfoConsumer(
    private val cachedInfo: Ref.ObjectRef<ShsebpInfoResp?>,
    private val successBlock: (ShsebpInfoResp) -> Unit) : Consumer<ShsebpInfoResp> {
  override fun accept(resp: ShsebpInfoResp) {
    // The reference is read at emission time, so a cache updated after subscribing is still
    // honoured. Equal responses are skipped.
    if (cachedInfo.element != resp) {
      ShsebpInfoResp.putUserSP(resp)
      successBlock.invoke(resp)
    }
  }
}
