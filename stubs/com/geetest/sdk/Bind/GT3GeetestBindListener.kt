// Stand-in for the Geetest GT3 SDK's callback class: every callback does nothing by default.
package com.geetest.sdk.Bind

import org.json.JSONObject

open class GT3GeetestBindListener {
    open fun gt3DialogOnError(error: String?) {}
    open fun gt3DialogSuccessResult(result: String?) {}
    open fun gt3GetDialogResult(result: String?) {}
    open fun gt3CloseDialog(code: Int) {}
    open fun gt3CaptchaApi1(): MutableMap<String, String>? = null
    open fun gt3DialogReady() {}
    open fun gt3SecondResult(): MutableMap<String, String>? = null
    open fun gt3SetIsCustom(): Boolean = false
    open fun gt3GetDialogResult(success: Boolean, result: String?) {}
    open fun gt3GeetestStatisticsJson(json: JSONObject?) {}
    open fun gt3FirstResult(json: JSONObject?) {}
}
