/*
 * Watches the old-password field. After each edit it hides the eye icon when the text is empty and
 * marks the old password valid once it has at least eight characters.
 */
package com.liulishuo.kion.module.setting.activity.changepwd

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.liulishuo.kion.R

class OldPwdTextWatcher(private val activity: ChangePwdByOldActivity) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        activity.findViewById<ImageView>(R.id.ivOldPwdEyes).visibility = if (editable?.isEmpty() != false) View.GONE else View.VISIBLE
        // Null text counts as length 0, so it is invalid. Seven characters is invalid and eight is
        // valid.
        activity.oldPwdValid = (editable?.length ?: 0) >= 8
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }
}
