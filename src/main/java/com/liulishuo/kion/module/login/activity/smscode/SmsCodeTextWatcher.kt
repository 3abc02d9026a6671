/*
 * Watches the code input and submits the code for verification as soon as the text reaches exactly
 * six characters; the two other callbacks are empty.
 */
package com.liulishuo.kion.module.login.activity.smscode

import android.text.Editable
import android.text.TextWatcher

internal class SmsCodeTextWatcher(private val activity: BaseVerifySmsCodeActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?,
                                   start: Int,
                                   count: Int,
                                   after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        s?.let { editable: Editable ->
            if (editable.length == 6) {
                activity.verifyCode(s.toString())
            }
        }
    }
}
