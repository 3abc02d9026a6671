/*
 * Receives WeChat SDK events and keeps the latest parsed auth response in an observable value that
 * other code can read.
 */
package com.liulishuo.russell.wechat

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.liulishuo.russell.internal.ObservableValue
import com.liulishuo.russell.internal.Either

@Suppress("unused")
internal object WechatAuthHandler : ForwardingWXEventHandler {

  /**
   * Starts as null and afterwards holds whatever parseAuthResp returned for the most recent auth
   * response.
   */
  val resp = ObservableValue<Either<Throwable, SendAuthResult?>?>(null)

  override fun onReq(request: BaseReq) {
    // not interested
  }

  override fun onResp(response: BaseResp) {
    // Requests and any response other than SendAuth.Resp are ignored, so resp keeps its previous
    // value.
    if (response is SendAuth.Resp) {
      WechatUtil.parseAuthResp(response).also {
        resp.value = it
      }
    }
  }
}
