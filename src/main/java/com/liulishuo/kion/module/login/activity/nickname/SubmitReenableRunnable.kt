/*
 * Re-enables the nickname submit button. It is passed to doFinally, so it runs after success,
 * error or disposal of the update chain.
 */
package com.liulishuo.kion.module.login.activity.nickname

import com.liulishuo.kion.R
import com.liulishuo.kion.customview.common.CommonPressTextView
import io.reactivex.functions.Action

internal class SubmitReenableRunnable(
    private val activity: NicknameInputActivity
) : Action {
    override fun run() {
        activity.findViewById<CommonPressTextView>(R.id.tvSubmit).isEnabled = true
    }
}
