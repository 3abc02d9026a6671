/*
 * Implements ThanosConfig over Android SharedPreferences. Reads go straight to the preferences,
 * and edit lets a block queue changes on one Editor before they are saved together.
 */
package com.liulishuo.thanossdk

import android.content.SharedPreferences

/**
 * ThanosConfig kept in SharedPreferences; each edit block is applied as one commit.
 */
internal class SharedPreferencesConfig(private val prefs: SharedPreferences) : ThanosConfig {

    /**
     * A key stored with another type makes these getters throw ClassCastException, as
     * SharedPreferences does.
     */
    override fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)

    override fun getFloat(key: String, defValue: Float) = prefs.getFloat(key, defValue)

    override fun getInt(key: String, defValue: Int) = prefs.getInt(key, defValue)

    override fun getLong(key: String, defValue: Long) = prefs.getLong(key, defValue)

    override fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    override fun getStringSet(key: String, defValue: Set<String>): Set<String> =
        prefs.getStringSet(key, defValue) ?: defValue

    override fun contains(key: String) = prefs.contains(key)

    override fun edit(x: ThanosConfig.Editor.() -> Unit) {
        val editor = prefs.edit()
        // Each call forwards to the same Editor, so nothing is saved until the commit below.
        object : ThanosConfig.Editor {
            override fun putBoolean(key: String, value: Boolean) { editor.putBoolean(key, value) }
            override fun putFloat(key: String, value: Float) { editor.putFloat(key, value) }
            override fun putInt(key: String, value: Int) { editor.putInt(key, value) }
            override fun putLong(key: String, value: Long) { editor.putLong(key, value) }
            override fun putString(key: String, value: String) { editor.putString(key, value) }
            override fun putStringSet(key: String, value: Set<String>) { editor.putStringSet(key, value) }
            override fun remove(key: String) { editor.remove(key) }
            override fun clear() { editor.clear() }
        }.x()
        // commit writes synchronously on the calling thread, and its boolean result is dropped. If
        // the block throws, commit is never reached and none of its changes are saved.
        editor.commit()
    }
}
