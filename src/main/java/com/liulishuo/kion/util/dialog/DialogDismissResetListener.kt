/*
 * Clears BoosterGuideDialogHelper.isDialogShowing whenever a guide dialog is dismissed, letting
 * the next guide show.
 */
package com.liulishuo.kion.util.dialog

import android.content.DialogInterface

/**
 * Dialog关闭后重置标示
 */
internal object DialogDismissResetListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        BoosterGuideDialogHelper.isDialogShowing = false
    }
}
