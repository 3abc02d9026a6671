/*
 * Each instance holds one exit dialog, created on first access. The commit callback, show listener
 * and dismiss listener each receive this wrapper rather than the dialog, so they reach the host
 * only through activity.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.base

import android.app.Dialog
import com.liulishuo.kion.R
import com.liulishuo.kion.util.dialog.DialogUtil

/**
 * The booster host's exit confirmation: the dialog, whose listeners reach the host through
 * [activity]. Built on first use, so the host's texts are read once.
 */
class ExitConfirmDialog(val activity: BaseBoosterQuestionActivity) {

    val dialog: Dialog by lazy {
        // Touching outside does not cancel the dialog, so it closes only through its own buttons
        // or other explicit calls.
        DialogUtil.getCommonCommitDialog(activity, activity.getString(R.string.title_exit_do_booster), activity.getExitMessage(), activity.getPositiveText(), activity.getNegativeText(), callBackListener = ExitDialogCallback(this), isCanceledOnTouchOutside = false).apply {
            setOnShowListener(ExitDialogShowListener(this@ExitConfirmDialog))
            setOnDismissListener(ExitDialogDismissListener(this@ExitConfirmDialog))
        }
    }
}
