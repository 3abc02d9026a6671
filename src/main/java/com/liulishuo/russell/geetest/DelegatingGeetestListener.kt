/*
 * Wraps an optional GT3GeetestBindListener so that each void callback reaches the base
 * implementation and then the delegate, while the three hooks that return a value ask the delegate
 * first. Subclasses can override single callbacks and still keep the forwarding for the rest.
 */
package com.liulishuo.russell.geetest

import com.geetest.sdk.Bind.GT3GeetestBindListener
import org.json.JSONObject

/**
 * Runs the base listener's callback first and then forwards it to [delegate], if any.
 */
open class DelegatingGeetestListener(val delegate: GT3GeetestBindListener?) : GT3GeetestBindListener() {

    override fun gt3DialogOnError(error: String?) {
        super.gt3DialogOnError(error)
        delegate?.gt3DialogOnError(error)
    }

    override fun gt3DialogSuccessResult(result: String?) {
        super.gt3DialogSuccessResult(result)
        delegate?.gt3DialogSuccessResult(result)
    }

    override fun gt3GetDialogResult(result: String?) {
        super.gt3GetDialogResult(result)
        delegate?.gt3GetDialogResult(result)
    }

    override fun gt3CloseDialog(code: Int) {
        super.gt3CloseDialog(code)
        delegate?.gt3CloseDialog(code)
    }

    override fun gt3CaptchaApi1(): MutableMap<String, String>? {
        // The delegate's map wins; the base default is used when there is no delegate or the
        // delegate returns null, so a delegate cannot force a null result.
        return delegate?.gt3CaptchaApi1() ?: super.gt3CaptchaApi1()
    }

    override fun gt3DialogReady() {
        super.gt3DialogReady()
        delegate?.gt3DialogReady()
    }

    override fun gt3SecondResult(): MutableMap<String, String>? {
        return delegate?.gt3SecondResult() ?: super.gt3SecondResult()
    }

    override fun gt3SetIsCustom(): Boolean {
        // A Boolean from the delegate is never null, so the base value is used only when there is
        // no delegate.
        return delegate?.gt3SetIsCustom() ?: super.gt3SetIsCustom()
    }

    override fun gt3GetDialogResult(success: Boolean, result: String?) {
        super.gt3GetDialogResult(success, result)
        delegate?.gt3GetDialogResult(success, result)
    }

    override fun gt3GeetestStatisticsJson(json: JSONObject?) {
        super.gt3GeetestStatisticsJson(json)
        delegate?.gt3GeetestStatisticsJson(json)
    }

    override fun gt3FirstResult(json: JSONObject?) {
        super.gt3FirstResult(json)
        delegate?.gt3FirstResult(json)
    }
}
