/*
 * Click handler for the negative choice: it passes false to the result's onResult, if one is set,
 * then reports the click.
 */
package com.liulishuo.kion.customview.question.answer

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class ResultNoClickListener(
    private val result: ReadingResultStatus.Result
) : View.OnClickListener {
    override fun onClick(it: View) {
        result.onResult?.invoke(false)
        ViewClickReporter.reportClick(it)
    }
}
