/*
 * RxJava Action that turns the submit button of the edit-nickname screen back on when run.
 */
package com.liulishuo.kion.module.setting.activity

import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.common.CommonPressTextView
import io.reactivex.functions.Action

internal class EnableSubmitAction(private val activity: EditNicknameActivity) : Action {
    override fun run() {
        activity.findViewById<CommonPressTextView>(ViewIds.tvSubmit).isEnabled = true
    }
}
