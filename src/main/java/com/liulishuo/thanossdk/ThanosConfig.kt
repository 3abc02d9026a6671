/*
 * Declares a key-value configuration store whose typed getters take a fallback default, plus an
 * Editor that is applied through the receiver lambda passed to edit. create backs it with
 * SharedPreferencesConfig over a private preferences file.
 */
package com.liulishuo.thanossdk

import android.content.Context

interface ThanosConfig {

    fun getBoolean(key: String, defValue: Boolean): Boolean

    fun getFloat(key: String, defValue: Float): Float

    fun getInt(key: String, defValue: Int): Int

    fun getLong(key: String, defValue: Long): Long

    /**
     * This is the only getter whose default may be null, so callers must handle a null result.
     */
    fun getString(key: String, defValue: String?): String?

    fun getStringSet(key: String, defValue: Set<String>): Set<String>

    fun contains(key: String): Boolean

    /**
     * The lambda runs with an Editor as its receiver, so several puts and removes can be written
     * inside one call.
     */
    fun edit(x: Editor.() -> Unit)

    companion object {

        // Each call builds a new wrapper around the same preferences file named thanosConfig, so
        // separately created configs read the same stored values.
        fun create(context: Context): ThanosConfig {
            return SharedPreferencesConfig(
                context
                    .getSharedPreferences("thanosConfig", Context.MODE_PRIVATE))
        }
    }

    interface Editor {

        fun putBoolean(key: String, value: Boolean)

        fun putFloat(key: String, value: Float)

        fun putInt(key: String, value: Int)

        fun putLong(key: String, value: Long)

        fun putString(key: String, value: String)

        fun putStringSet(key: String, value: Set<String>)

        fun remove(key: String)

        fun clear()
    }
}
