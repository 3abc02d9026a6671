// Stand-in for the Geetest GT3 "Bind" captcha SDK (a sign-in service that can't be had here).
// No captcha is shown: getGeetest answers as a closed (cancelled) dialog, unless a test has set
// the result the dialog hands back through [GT3GeetestUtilsBind.nextResult].
package com.geetest.sdk.Bind

import android.content.Context
import org.json.JSONObject

class GT3GeetestUtilsBind(val context: Context) {
    var api1Json: JSONObject? = null
        private set
    private var listener: GT3GeetestBindListener? = null

    fun gtSetApi1Json(json: JSONObject) {
        api1Json = json
    }

    /**
     * The context, api1, api2 and lang arguments go unused; the real SDK fetches the api1 URL and
     * posts to api2.
     */
    fun getGeetest(context: Context, api1: String?, api2: String?, lang: String?, listener: GT3GeetestBindListener) {
        this.listener = listener
        listener.gt3DialogReady()
        val result = nextResult
        if (result == null) listener.gt3CloseDialog(1) else listener.gt3GetDialogResult(result)
    }

    fun cancelAllTask() {
        listener = null
    }

    fun gt3TestClose() {}

    fun gt3TestFinish() {}

    fun cancelUtils() {}

    fun removeCallback() {
        listener = null
    }

    companion object {
        /** The JSON the next dialog answers with; null means the user closes it. */
        @JvmStatic
        var nextResult: String? = null
    }
}
