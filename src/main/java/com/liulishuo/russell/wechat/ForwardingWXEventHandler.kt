package com.liulishuo.russell.wechat

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * Order depends on which method is called; both build a CompositeWXEventHandler.
 */
interface ForwardingWXEventHandler : IWXAPIEventHandler {
    // This handler runs first, then [another].
    fun andThen(another: IWXAPIEventHandler): IWXAPIEventHandler = WechatUtil.compose(this, another)

    // [another] runs first, then this handler.
    fun compose(another: IWXAPIEventHandler): IWXAPIEventHandler = WechatUtil.compose(another, this)
}
