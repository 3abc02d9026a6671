/*
 * Runnable that dismisses the dialog stored in a SettingDialogHolder.
 */
package com.liulishuo.kion.module.setting.activity

internal class DialogDismissTask(private val holder: SettingActivity.SettingDialogHolder) : Runnable {

    override fun run() {
        this.holder.dialog.dismiss()
    }
}
