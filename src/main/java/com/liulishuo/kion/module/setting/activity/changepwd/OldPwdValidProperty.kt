/*
 * Delegate for the old-password validity flag. It asks the activity to refresh its commit state
 * only when the value actually flips.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class OldPwdValidProperty(initialValue: Boolean, private val activity: ChangePwdByOldActivity) : ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (oldValue != newValue) activity.refreshCommitState()
    }
}
