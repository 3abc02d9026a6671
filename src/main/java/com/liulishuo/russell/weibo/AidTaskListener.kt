/*
 * Sets SingletonHandlerProvider.aidReady when the AID task completes, so that provider moves to
 * one shared handler; errors and cancellations change nothing.
 */
package com.liulishuo.russell.weibo

import android.os.Bundle
import com.sina.weibo.sdk.exception.WeiboException
import com.sina.weibo.sdk.utils.WeiboUtilListener

class AidTaskListener internal constructor() : WeiboUtilListener {
    override fun onComplete(data: Bundle?) {
        SingletonHandlerProvider.aidReady = true
    }

    override fun onError(e: WeiboException?) {
    }

    override fun onCancel() {
    }
}
