/*
 * Enables the ensure view only when both the exam code field and the password field contain text,
 * and re-checks this after each edit of a field that has this watcher attached. It looks up both
 * fields and the button from the activity on every call instead of keeping references to them.
 */
package com.liulishuo.kion.module.setting.activity.studentcode

import android.text.Editable
import android.text.TextWatcher
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.ClearEditText
import com.liulishuo.kion.customview.common.CommonPressTextView

class EnsureButtonTextWatcher(private val activity: StudentCodeCheckActivity) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        val ensureView = activity.findViewById<CommonPressTextView>(ViewIds.id.ensureView)
        val examCodeEt = activity.findViewById<ClearEditText>(ViewIds.id.examCodeEt)
        var enable = true
        var text = examCodeEt.text
        // The password field is read only when the code field has text. An empty code field is
        // enough to disable the button.
        if (text.isNullOrEmpty()) {
            enable = false
        } else {
            val examPswEt = activity.findViewById<ClearEditText>(ViewIds.id.examPswEt)
            text = examPswEt.text
            if (text.isNullOrEmpty()) {
                enable = false
            }
        }
        // Null and empty text count the same here, because both checks use isNullOrEmpty.
        ensureView.isEnabled = enable
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
