/*
 * Watches the class-code field and hands the text to the activity for joining once it holds
 * exactly six characters; any other length is ignored.
 */
package com.liulishuo.kion.module.login.activity

import android.text.Editable
import android.text.TextWatcher

class CodeTextWatcher internal constructor(private val activity: JoinKlassCodeActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // This fires on every edit that leaves six characters, so deleting one character and
        // typing another submits again.
        if (s != null && s.length == 6) {  //班级码长度为6位
            activity.bindKClassCode(s.toString())
        }
    }
}
