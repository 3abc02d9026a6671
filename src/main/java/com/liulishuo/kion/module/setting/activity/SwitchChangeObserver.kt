/*
 * Delegated property that calls SettingActivity.onSwitchChanged only when the stored Boolean
 * actually flips.
 */
package com.liulishuo.kion.module.setting.activity

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 切换状态变更监听
 */
class SwitchChangeObserver(
    private val startValue: Any?,
    initialValue: Any?,
    private val activity: SettingActivity
) : ObservableProperty<Any?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        // Both values are cast to Boolean, so a null or non-Boolean value throws here.
        val newFlag = newValue as Boolean
        // Assigning the same value again does not trigger the callback.
        if ((oldValue as Boolean) != newFlag) {
            activity.onSwitchChanged()
        }
    }

}
