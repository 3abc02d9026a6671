/*
 * Copies the activity's appInfo, as its toString text, to the system clipboard as plain text
 * labelled DebugNetWorkResult. It then confirms with a toast and reports the click.
 */
package com.liulishuo.kion.module.setting.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class CopyDebugInfoClickListener(
        private val activity: AppInfoActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Setting the primary clip replaces whatever the clipboard held before.
        clipboardManager.setPrimaryClip(
                ClipData.newPlainText("DebugNetWorkResult", activity.appInfo.toString())
        )
        ToastUtils.showMessage("复制成功！")
        ViewClickReporter.reportClick(v)
    }
}
