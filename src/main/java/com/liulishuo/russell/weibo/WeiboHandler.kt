/*
 * Wraps the Weibo SDK's SSO handler so that authorization results are always published to one
 * process-wide observable token. Each authorize override pairs the caller's listener with
 * TokenListener, or uses TokenListener alone when none is given. Success becomes Right of a
 * converted token, while cancel and failure become Left errors. The callback step installs
 * TokenListener when no listener is set, and catches and prints its exceptions. recycle hands the
 * instance back to its strategy.
 */
package com.liulishuo.russell.weibo

import android.app.Activity
import android.content.Intent
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.ObservableValue
import com.liulishuo.russell.internal.Right
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler

class WeiboHandler (activity: Activity, val from: WeiboHandlerStrategy) :
    SsoHandler(activity) {
    /**
     * Reads and writes the inherited mAuthActivity field directly, so assigning null detaches the
     * activity.
     */
    var activity: Activity?
        get() = mAuthActivity
        set(value) {
            mAuthActivity = value
        }

    fun recycle() {
        from.recycle(this)
    }

    companion object {
        /**
         * Shared by all instances: null until the first outcome, then replaced by each later
         * result.
         */
        val token = ObservableValue<Either<Throwable, WeiboOAuthToken>?>(null)
    }

    private object TokenListener : WbAuthListener {
        override fun onSuccess(accessToken: Oauth2AccessToken) {
            token.value = Right(accessToken.toOAuthToken())
        }

        override fun cancel() {
            token.value = Left(WbCancelled)
        }

        override fun onFailure(errorMessage: WbConnectErrorMessage) {
            token.value = Left(WbConnectError(errorMessage))
        }
    }

    override fun authorize(listener: WbAuthListener?) {
        // A null caller listener falls back to TokenListener alone.
        val combinedListener = listener?.let { TokenListener.combineListeners(it) } ?: TokenListener
        super.authorize(combinedListener)
    }

    override fun authorizeClientSso(listener: WbAuthListener?) {
        val combinedListener = listener?.let { TokenListener.combineListeners(it) } ?: TokenListener
        super.authorizeClientSso(combinedListener)
    }

    override fun authorizeWeb(listener: WbAuthListener?) {
        val combinedListener = listener?.let { TokenListener.combineListeners(it) } ?: TokenListener
        super.authorizeWeb(combinedListener)
    }

    override fun authorizeCallBack(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // Make sure the token is still published when no listener is set
            val authListener = authListener
            this.authListener = authListener ?: TokenListener
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // A separate try block, so a failure while setting the listener still lets the callback
        // run.
        try {
            super.authorizeCallBack(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
