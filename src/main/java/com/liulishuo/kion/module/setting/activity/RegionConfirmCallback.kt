/*
 * Completes the activation begun by ActivateClickListener: cancelling does nothing, and confirming
 * binds the code currently typed into the card input.
 */
package com.liulishuo.kion.module.setting.activity

import android.content.DialogInterface
import com.liulishuo.kion.util.dialog.DialogUtil

class RegionConfirmCallback internal constructor(private val listener: ActivateClickListener) : DialogUtil.CallBackListener {
    override fun onCancel(dialog: DialogInterface) {
    }

    override fun onConfirm(dialog: DialogInterface) {
        // The code is read when the user confirms, not when the dialog was opened.
        listener.activity.bindKCardCode(listener.cardCodeInput.text.toString())
    }
}
