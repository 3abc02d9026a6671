/*
 * Dialog callback for the edit-nickname screen: confirming leaves the screen open, while
 * cancelling closes the activity.
 */
package com.liulishuo.kion.module.setting.activity

import android.content.DialogInterface
import com.liulishuo.kion.util.dialog.DialogUtil

internal class NicknameDialogCallback(private val activity: EditNicknameActivity) : DialogUtil.CallBackListener {

    override fun onConfirm(dialog: DialogInterface) {
        // do nothing
    }

    override fun onCancel(dialog: DialogInterface) {
        activity.finish()
    }

}
