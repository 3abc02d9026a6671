/*
 * Passes each Weibo auth callback (success, cancel, failure) to two listeners, first then second,
 * with the same argument; if the first listener throws, the second is not called for that event.
 */
package com.liulishuo.russell.weibo

import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage

class CompositeAuthListener internal constructor(
    internal val firstListener: WbAuthListener,
    internal val secondListener: WbAuthListener
) :
    WbAuthListener {
    override fun onSuccess(token: Oauth2AccessToken?) {
        firstListener.onSuccess(token)
        secondListener.onSuccess(token)
    }

    override fun cancel() {
        firstListener.cancel()
        secondListener.cancel()
    }

    override fun onFailure(message: WbConnectErrorMessage?) {
        firstListener.onFailure(message)
        secondListener.onFailure(message)
    }
}
