/*
 * Click handler that copies the debug adapter's result to the clipboard as plain text and shows a
 * short toast. Each click is reported to ViewClickReporter, including when no clipboard service is
 * available.
 */
package com.liulishuo.kion.module.setting.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class CopyResultClickListener(private val activity: DebugNetworkActivity, private val adapter: MyAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE)
        if (clipboard == null) {
            val e = TypeCastException("null cannot be cast to non-null type android.content.ClipboardManager")
            // The click is reported before the exception, so it is recorded on this path too.
            ViewClickReporter.reportClick(v)
            throw e
        }
        (clipboard as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("DebugNetWorkResult", adapter.getResult()))
        ToastUtils.showMessage("已复制")
        ViewClickReporter.reportClick(v)
    }
}
