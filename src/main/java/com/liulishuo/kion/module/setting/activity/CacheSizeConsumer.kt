/*
 * Writes each emitted cache-size string into SettingActivity's tvCacheSize view as it is, without
 * formatting it.
 */
package com.liulishuo.kion.module.setting.activity

import android.widget.TextView
import com.liulishuo.kion.R
import io.reactivex.functions.Consumer

internal class CacheSizeConsumer<T> internal constructor(private val activity: SettingActivity) :
    Consumer<String> {
    override fun accept(s: String) {
        activity.findViewById<TextView>(R.id.tvCacheSize).text = s
    }
}
