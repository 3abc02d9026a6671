/*
 * Enables the submit button after each edit while the nickname field holds at least one character.
 * It disables the button when the field is empty or the Editable is null.
 */
package com.liulishuo.kion.module.login.activity.nickname

import android.text.Editable
import android.text.TextWatcher

/**
 * 昵称输入框监听
 */
class SubmitEnableWatcher(private val activity: BaseNicknameActivity) : TextWatcher {
    override fun afterTextChanged(textEdit: Editable?) {

        activity.tvSubmit.isEnabled = textEdit?.isNotEmpty() ?: false
    }

    override fun beforeTextChanged(clearText: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(clearText: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
