/*
 * Watches the phone field on the bind screen. After each edit it sets validPhoneNumber to true for
 * any non-empty text, then asks the activity to refresh the commit button.
 */
package com.liulishuo.kion.module.login.activity.third.eduyun

import android.text.Editable
import android.text.TextWatcher

class BindPhoneTextWatcher(private val activity: EduyunBindActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        activity.validPhoneNumber = s != null && s.isNotEmpty()
        activity.tvCommitEnable()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
