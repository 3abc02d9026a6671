/*
 * init must run before other use of the SDK, because it initialises the SDK's preference store.
 * updateUserInfo hands nothing to the SDK.
 */
package com.liulishuo.kion.util.sdk.kf5

import android.content.Context
import com.kf5.sdk.system.utils.SPUtils

/**
 * The app's entry to the kf5 customer chat SDK. The help-desk address ChatApi talks to is the
 * SDK setting SPUtils.saveHelpAddress.
 */
object KfSupport {

    fun init(context: Context) {
        SPUtils.init(context)
    }

    /** Runs onReady once the SDK is set up; the visitor's details travel with the chat screen's extras. */
    fun updateUserInfo(onReady: () -> Unit) {
        // The block runs at once, on the caller's thread.
        onReady()
    }
}
