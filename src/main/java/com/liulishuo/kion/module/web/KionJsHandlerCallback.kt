/*
 * Receives JS calls requested by KionJSHandler and posts each one to mainHandler, so callJs runs
 * on that handler's thread whatever thread asked. callback passes the error first, then the params
 * spread out.
 */
package com.liulishuo.kion.module.web

import android.os.Handler
import app.jsbridge.JsBridge
import com.liulishuo.kion.module.web.jsmodel.CallbackError

/**
 * Calls the page's JS functions that KionJSHandler asks for, on the main thread.
 */
class KionJsHandlerCallback(
    private val bridge: JsBridge,
    private val mainHandler: Handler
) : KionJSHandler.OnInvokeJSCallback {

    override fun invoke(methodName: String) {
        mainHandler.post { bridge.callJs(methodName) }
    }

    override fun callback(callbackMethodName: String, error: CallbackError, vararg params: Any) {
        mainHandler.post { bridge.callJs(callbackMethodName, error, *params) }
    }
}
