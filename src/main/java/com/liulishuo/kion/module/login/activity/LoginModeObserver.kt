/*
 * Acts as a property delegate for the login mode: after an assignment it calls updateLoginWayViews
 * only when the value actually changed, so assigning the same value skips the refresh.
 */
package com.liulishuo.kion.module.login.activity

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LoginModeObserver internal constructor(initialValue: Boolean, private val activity: LoginActivity) : ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (newValue != oldValue) {
            activity.updateLoginWayViews()
        }
    }
}
