/*
 * Refreshes the forgot-password screen's commit button after every edit to the phone field; the
 * other two callbacks do nothing.
 */
package com.liulishuo.kion.module.login.activity

import android.text.Editable
import android.text.TextWatcher

class PhoneInputTextWatcher internal constructor(private val activity: ForgetPasswordInputPhoneActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.updateCommitButton()
    }
}
