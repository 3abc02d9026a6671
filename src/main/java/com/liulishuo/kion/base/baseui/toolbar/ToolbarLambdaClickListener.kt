/*
 * Runs the supplied block with the clicked view, then reports the click, so reporting follows the
 * block's work.
 */
package com.liulishuo.kion.base.baseui.toolbar

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class ToolbarLambdaClickListener(private val block: ((v: View) -> Unit)) :
    View.OnClickListener {
    override fun onClick(v: View) {
        block(v)
        ViewClickReporter.reportClick(v)
    }
}
