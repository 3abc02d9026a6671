/*
 * Holds helpers for WeChat handlers and auth results. compose chains two event handlers into a
 * composite that calls them in order, and parseAuthResp turns a SendAuth response into an Either
 * based on its error code.
 */
package com.liulishuo.russell.wechat

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

object WechatUtil {
    private fun newComposite(
        first: IWXAPIEventHandler,
        second: IWXAPIEventHandler
    ): CompositeWXEventHandler {
        return CompositeWXEventHandler(first, second)
    }

    /**
     * first receives each request and response before second does.
     */
    fun compose(first: IWXAPIEventHandler, second: IWXAPIEventHandler): CompositeWXEventHandler {
        return newComposite(first, second)
    }

    /**
     * Example: errCode 0 gives a Right with the response's code, state, url and lang. errCode -2
     * gives a cancellation Left. Any other value, such as -4, gives a WXAuthException that carries
     * that errCode and errStr.
     */
    fun parseAuthResp(resp: SendAuth.Resp): Either<Throwable, SendAuthResult> {
        return when {
            // -2: the user cancelled the authorization
            resp.errCode == -2 -> Left(WXAuthCancelledException(resp.errStr))
            resp.errCode == 0 -> {
                val code = resp.code
                val state = resp.state
                val url = resp.url
                val lang = resp.lang
                Right(SendAuthResult(code, state, url, lang))
            }
            else -> Left(WXAuthException(resp.errCode, resp.errStr))
        }
    }
}
