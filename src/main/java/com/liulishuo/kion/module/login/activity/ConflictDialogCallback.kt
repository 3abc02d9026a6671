/*
 * Handles the name-conflict dialog: confirming opens the nickname editor, and cancelling treats
 * the join as done and runs the activity's success path.
 */
package com.liulishuo.kion.module.login.activity

import android.content.DialogInterface
import com.liulishuo.kion.module.setting.activity.EditNicknameActivity
import com.liulishuo.kion.util.dialog.DialogUtil

class ConflictDialogCallback internal constructor(private val activity: JoinKlassCodeActivity) : DialogUtil.CallBackListener {

    override fun onConfirm(dialog: DialogInterface) {
        EditNicknameActivity.start(activity)
    }

    override fun onCancel(dialog: DialogInterface) {
        activity.showSuccess()
    }
}
