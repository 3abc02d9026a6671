/*
 * Re-evaluates the activity's commit-enabled state after each edit of a watched field; the other
 * two callbacks do nothing.
 */
package com.liulishuo.kion.module.login.activity

import android.text.Editable
import android.text.TextWatcher

class SubmitStateWatcher(private val activity: LoginActivity) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        activity.updateCommitEnabled()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
