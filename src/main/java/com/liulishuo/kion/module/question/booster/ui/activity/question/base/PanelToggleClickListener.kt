/*
 * Flips the given panel between visible and gone on each click, then reports the click.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.question.base

import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat

import com.liulishuo.thanos.user.behavior.ViewClickReporter

//面板展开和收起监听
internal class PanelToggleClickListener(private val panel: LinearLayoutCompat) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
        panel.visibility = if (panel.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        ViewClickReporter.reportClick(v)
    }
}
