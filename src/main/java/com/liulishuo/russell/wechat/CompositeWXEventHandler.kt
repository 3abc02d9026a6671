/*
 * Passes each WeChat request and response to two handlers in a fixed order, so two handlers can
 * share one registration point. The internal constructor keeps creation inside this module, where
 * WechatUtil.compose is the shown entry point.
 */
package com.liulishuo.russell.wechat

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class CompositeWXEventHandler internal constructor(
    private val firstHandler: IWXAPIEventHandler,
    private val secondHandler: IWXAPIEventHandler
) : IWXAPIEventHandler {
    /**
     * Calls firstHandler before secondHandler. If the first handler throws, the second never sees
     * the event.
     */
    override fun onReq(p0: BaseReq) {
        firstHandler.onReq(p0)
        secondHandler.onReq(p0)
    }

    override fun onResp(p0: BaseResp) {
        firstHandler.onResp(p0)
        secondHandler.onResp(p0)
    }

}
