/*
 * After each edit of the password field, this asks the activity to refresh its button state. It
 * also shows the see-password view only while the field is non-empty, and hides it when the text
 * is null or empty.
 */
package com.liulishuo.kion.module.login.activity.password

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * 密码输入框监听
 */
class PasswordInputWatcher(private val activity: BaseSetLoginPasswordActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        activity.updateButtonState()
        activity.seePasswordView.visibility =
                when (s == null || s.isEmpty()) {
                    true -> View.GONE
                    false -> View.VISIBLE
                }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
