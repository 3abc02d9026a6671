/*
 * Forwards WeChat events to a delegate that can be replaced or cleared after this handler has been
 * registered.
 */
package com.liulishuo.russell.wechat

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class DelegatingWXEventHandler(var delegate: IWXAPIEventHandler?) :
    IWXAPIEventHandler {

    override fun onReq(req: BaseReq?) {
        // While delegate is null, events are dropped without any error.
        delegate?.onReq(req)
    }

    override fun onResp(resp: BaseResp?) {
        delegate?.onResp(resp)
    }

}
