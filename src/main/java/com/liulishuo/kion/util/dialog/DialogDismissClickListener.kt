/*
 * Close-button click handler: dismisses the given dialog, then reports the click to
 * ViewClickReporter.
 */
package com.liulishuo.kion.util.dialog

import android.app.Dialog
import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

/**
 * 点击X按钮关闭弹窗的监听器
 */
internal class DialogDismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        ViewClickReporter.reportClick(v)
    }
}
