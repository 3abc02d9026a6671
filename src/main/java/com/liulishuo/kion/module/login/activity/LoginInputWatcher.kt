/*
 * After each edit, marks the phone number valid when the field is non-empty and asks the login
 * screen to refresh its commit button.
 */
package com.liulishuo.kion.module.login.activity

import android.text.Editable
import android.text.TextWatcher

class LoginInputWatcher internal constructor(private val activity: LoginActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.validPhoneNumber = s != null && s.isNotEmpty()
        activity.updateCommitEnabled()
    }
}
