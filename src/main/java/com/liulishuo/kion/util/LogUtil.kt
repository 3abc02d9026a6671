/*
 * Sends debug and error messages to logcat in debug mode and to BuglyLog in production builds. The
 * two checks are independent: a build matching both writes twice, and one matching neither drops
 * the message. Every shorthand entry point funnels into debugTagged or errorTagged. The tag is
 * either the literal "Kion" or the simple class name of the calling object.
 */
package com.liulishuo.kion.util

import android.util.Log
import com.liulishuo.kion.base.config.EnvResolver
import com.tencent.bugly.crashreport.BuglyLog

object LogUtil {

    private const val TAG = "Kion"

    fun debug(string: String? = "") {
        debugTagged("Kion", string)
    }

    fun error(string: String? = "") {
        errorTagged("Kion", string)
    }

    /**
     * Extension on any receiver that uses its runtime simple class name as the tag, so a call
     * inside a class named LoginActivity is tagged "LoginActivity". Anonymous classes have an
     * empty simple name.
     */
    fun Any.errorForObject(string: String? = "") {
        val tag = this::class.java.simpleName
        errorTagged(tag, string)
    }

    fun debugTagged(tag: String, string: String?) {
        if (EnvResolver.isDebugMode()) {
            Log.d(tag, string)
        }
        if (EnvResolver.isProductionBuild()) {
            BuglyLog.d(tag, string)
        }
    }

    /**
     * The throwable is optional; with null, only the message is written.
     */
    fun errorTagged(tag: String, string: String?, throwable: Throwable? = null) {
        if (EnvResolver.isDebugMode()) {
            Log.e(tag, string, throwable)
        }
        if (EnvResolver.isProductionBuild()) {
            BuglyLog.e(tag, string, throwable)
        }
    }

    fun Any.debugForObject(string: String? = "") {
        val tag = this::class.java.simpleName
        debugTagged(tag, string)
    }

    /**
     * One-letter and log aliases only forward to the methods above and add no behavior of their
     * own.
     */
    fun d(string: String?) = debug(string)

    /**
     * The tag is the string itself, or else the simple class name of the object.
     */
    fun d(tag: Any, string: String?) = debugTagged(tag as? String ?: tag::class.java.simpleName, string)

    fun log(tag: String, string: String?) = debugTagged(tag, string)

    fun e(string: String?) = error(string)

    fun e(tag: String, string: String?, throwable: Throwable? = null) = errorTagged(tag, string, throwable)
}
