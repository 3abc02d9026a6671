/*
 * Wraps SharedPreferences reads and writes keyed by SPKeyEnum in two scopes: common data in the
 * default store, and user data in the per-user store that SpProvider picks. Each public Common or
 * User method passes a false or true flag to one private helper. That helper looks up the store
 * again on every call, so user calls follow whatever user id the session holds at that moment.
 * Writes go through an editor and finish with apply, so they reach memory at once and reach disk
 * in the background.
 */
package com.liulishuo.kion.util.sp

import android.content.SharedPreferences

object SpStore {
    private fun getPreferences(isUser: Boolean = false): SharedPreferences {
        return SpProvider.getPreferences(isUser)
    }

    /**
     * Removes every key in the chosen scope; clearing the user scope while no user id is set wipes
     * the default store, because SpProvider falls back to it.
     */
    private fun clear(isUser: Boolean) {
        val edit = getPreferences(isUser).edit()
        edit.clear()
        edit.apply()
    }

    private fun getAllValues(isUser: Boolean): MutableMap<String, *> {
        return getPreferences(isUser).all
    }

    fun clearUser() {
        clear(true)
    }

    fun getUserAll() = getAllValues(true)

    fun getCommonAll() = getAllValues(false)

    // common 相关方法
    fun putCommon(spKey: SPKeyEnum, value: Any? = null) {
        put(false, spKey, value)
    }

    fun putUser(spKey: SPKeyEnum, value: Any? = null) {
        put(true, spKey, value)
    }

    fun removeCommon(spKey: SPKeyEnum) {
        remove(false, spKey)
    }

    fun removeUser(spKey: SPKeyEnum) {
        remove(true, spKey)
    }

    fun clearCommon() {
        clear(false)
    }

    /**
     * Dispatches on the runtime type of value to the matching typed putter. Any other type,
     * including Double and the default null, is stored as its toString text: 2.5 becomes "2.5",
     * and null becomes "null". Those values can only be read back as strings.
     */
    private fun put(isUser: Boolean, spKey: SPKeyEnum, value: Any? = null) {
        val edit = getPreferences(isUser).edit()
        val key = spKey.key
        when (value) {
            is String -> {
                edit.putString(key, value)
            }
            is Int -> {
                edit.putInt(key, value)
            }
            is Boolean -> {
                edit.putBoolean(key, value)
            }
            is Float -> {
                edit.putFloat(key, value)
            }
            is Long -> {
                edit.putLong(key, value)
            }
            else -> {
                edit.putString(key, value.toString())
            }
        }
        // apply updates the in-memory map before the disk write is queued, so a read right after
        // this call already sees the value.
        edit.apply()
    }

    private fun remove(isUser: Boolean, spKey: SPKeyEnum) {
        val edit = getPreferences(isUser).edit()
        edit.remove(spKey.key)
        edit.apply()
    }

    fun containsCommon(spKey: SPKeyEnum): Boolean {
        return containsKey(false, spKey)
    }

    fun containsUser(spKey: SPKeyEnum): Boolean {
        return containsKey(true, spKey)
    }

    /**
     * A key counts as present whatever type it was stored under.
     */
    private fun containsKey(isUser: Boolean, spKey: SPKeyEnum): Boolean {
        return getPreferences(isUser).contains(spKey.key)
    }

    /**
     * Kotlin picks the typed overloads below for String, Boolean, Float, Int or Long defaults;
     * this one is reached only when the default's static type is Any or another type, and it then
     * dispatches at runtime.
     */
    fun getCommon(spKey: SPKeyEnum, defaultObject: Any): Any? {
        return getValue(false, spKey, defaultObject)
    }

    fun getCommon(spKey: SPKeyEnum, defValue: String): String? {
        return getString2(false, spKey, defValue)
    }

    fun getCommon(spKey: SPKeyEnum, defValue: Boolean): Boolean {
        return getBoolean2(false, spKey, defValue)
    }

    fun getCommon(spKey: SPKeyEnum, defValue: Float): Float {
        return getFloat2(false, spKey, defValue)
    }

    fun getCommon(spKey: SPKeyEnum, defValue: Int): Int {
        return getInt2(false, spKey, defValue)
    }

    fun getCommon(spKey: SPKeyEnum, defValue: Long): Long {
        return getLong2(false, spKey, defValue)
    }

    // user 相关方法
    fun getUser(spKey: SPKeyEnum, defaultObject: Any): Any? {
        return getValue(true, spKey, defaultObject)
    }

    fun getUser(spKey: SPKeyEnum, defValue: String): String? {
        return getString2(true, spKey, defValue)
    }

    fun getUser(spKey: SPKeyEnum, defValue: Boolean): Boolean {
        return getBoolean2(true, spKey, defValue)
    }

    fun getUser(spKey: SPKeyEnum, defValue: Float): Float {
        return getFloat2(true, spKey, defValue)
    }

    fun getUser(spKey: SPKeyEnum, defValue: Int): Int {
        return getInt2(true, spKey, defValue)
    }

    fun getUser(spKey: SPKeyEnum, defValue: Long): Long {
        return getLong2(true, spKey, defValue)
    }

    /**
     * The runtime type of defaultObject picks the getter, so the default sets the result type; an
     * Int default of 0 returns 0 for a missing key. Any other default type returns null whatever
     * is stored. A key stored under a different type makes the getter throw ClassCastException.
     */
    private fun getValue(
        isUser: Boolean,
        spKey: SPKeyEnum,
        defaultObject: Any?
    ): Any? {
        val sp: SharedPreferences = getPreferences(isUser)
        val key: String = spKey.key
        return when (defaultObject) {
            is String -> {
                sp.getString(key, defaultObject)
            }
            is Int -> {
                sp.getInt(key, defaultObject)
            }
            is Boolean -> {
                sp.getBoolean(key, defaultObject)
            }
            is Float -> {
                sp.getFloat(key, defaultObject)
            }
            is Long -> {
                sp.getLong(key, defaultObject)
            }
            else -> {
                null
            }
        }
    }

    private fun getString2(isUser: Boolean, spKey: SPKeyEnum, defValue: String?): String? {
        return getPreferences(isUser).getString(spKey.key, defValue)
    }

    private fun getBoolean2(isUser: Boolean, spKey: SPKeyEnum, defValue: Boolean): Boolean {
        return getPreferences(isUser).getBoolean(spKey.key, defValue)
    }

    private fun getFloat2(isUser: Boolean, spKey: SPKeyEnum, defValue: Float): Float {
        return getPreferences(isUser).getFloat(spKey.key, defValue)
    }

    private fun getInt2(isUser: Boolean, spKey: SPKeyEnum, defValue: Int): Int {
        return getPreferences(isUser).getInt(spKey.key, defValue)
    }

    private fun getLong2(isUser: Boolean, spKey: SPKeyEnum, defValue: Long): Long {
        return getPreferences(isUser).getLong(spKey.key, defValue)
    }
}
