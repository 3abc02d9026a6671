/*
 * Keeps the card-code field in upper case using the default locale. It sets
 * ActiveCardActivity.codeOk to true, and folds the soft keyboard, only when the text is exactly 8
 * characters long; any other length sets codeOk to false.
 */
package com.liulishuo.kion.module.setting.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.liulishuo.kion.util.layout.ViewUtils
import java.util.Locale

class CardCodeTextWatcher internal constructor(private val activity: ActiveCardActivity,
                                               private val cardCodeInput: EditText) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // Rewriting the text fires this callback again, and the second pass finds upper-case text
        // and reaches the length check. For example, "ab12cd3e" becomes "AB12CD3E", which then
        // sets codeOk to true.
        if (s?.toString() != s?.toString()?.uppercase(Locale.getDefault())) {
            activity.codeOk = false
            cardCodeInput.setText(s?.toString()?.uppercase(Locale.getDefault()))
            // The cursor goes back to the end so that typing carries on after the rewritten text.
            cardCodeInput.setSelection(cardCodeInput.length())
            return
        }
        if (s?.length == 8) {
            activity.codeOk = true
            ViewUtils.foldSoftInput(cardCodeInput)
        } else {
            // A null Editable also ends up here, because a null length never equals 8.
            activity.codeOk = false
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
