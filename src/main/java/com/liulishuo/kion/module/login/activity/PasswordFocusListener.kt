/*
 * When the password field gains or loses focus, refreshes the forget-password visibility and shows
 * the field's clear icon only while it is focused.
 */
package com.liulishuo.kion.module.login.activity

import android.view.View

import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.ClearEditText

internal class PasswordFocusListener(private val activity: LoginActivity) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        activity.updateForgetPasswordVisibility()
        activity.findViewById<ClearEditText>(ViewIds.id.etPassword).setClearIconVisible(hasFocus)
    }
}
