/*
 * Flips the target between VISIBLE and GONE on each tap; an INVISIBLE target counts as hidden and
 * becomes VISIBLE. The click is then reported.
 */
package com.liulishuo.kion.module.question.assignment.activity.assignment

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class ToggleVisibilityClickListener(
        private val toggleTarget: LinearLayoutCompat
) : View.OnClickListener {
    override fun onClick(v: View?) {
        toggleTarget.visibility = if (toggleTarget.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        ViewClickReporter.reportClick(v)
    }
}
