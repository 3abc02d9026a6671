/*
 * Declares what the SDK's parts ask of the running api. Several members are aliases: featureMap
 * and values both return getFeatureStates, and defaultEnabled, setInitResult and isAuthorized read
 * or set the one enabled flag.
 */
package com.liulishuo.thanossdk.api

import android.content.Context
import com.liulishuo.thanossdk.ThanosConfig

/**
 * What the SDK's own parts ask of the running api (ThanosApiManager's listener): its settings,
 * state, feature switches and the log writer.
 */
interface ApiClient {
    val config: ThanosConfig

    /** True while the app is in the foreground. */
    var running: Boolean

    /** Features switched off by the server config, by feature name. */
    val featureMap: HashMap<String, Boolean>
        get() = getFeatureStates()

    /**
     * Both values and featureMap call getFeatureStates on every read, so whether they share one
     * map depends on that method.
     */
    val values: HashMap<String, Boolean>
        get() = getFeatureStates()

    /** True once the log store is ready, so records are kept. */
    val defaultEnabled: Boolean
        get() = isEnabled()

    fun getFeatureStates(): HashMap<String, Boolean>

    fun setEnabled(isEnabled: Boolean)

    fun isEnabled(): Boolean

    /**
     * Stores an init result as the enabled flag, so a false result turns the flag off the same as
     * setEnabled(false).
     */
    fun setInitResult(result: Boolean) = setEnabled(result)

    fun isAuthorized(): Boolean = isEnabled()

    /** False outside the main process, which does not own the user id. */
    fun isLoggedIn(): Boolean

    fun readUserIdFile(context: Context): String?

    fun setUserLogin(context: Context, userId: Long?)

    fun writeLog(
        logLevel: Int,
        originMessage: String,
        tag: String,
        line: Int,
        fileName: String,
        funcName: String,
        logThreadId: Int?,
        mainThreadId: Int?,
    )

    fun deleteLogFile(filePath: String)
}
