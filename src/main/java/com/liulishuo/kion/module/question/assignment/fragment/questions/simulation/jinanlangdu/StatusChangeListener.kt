/*
 * Switches the read-aloud fragment's views as its status flow changes. At status 3 the title and
 * guide are shown and the passage is hidden. At status 4 they are hidden, the passage is shown,
 * the new flow's file is played and the fade-in animation starts. Any other status, or a null new
 * flow, changes nothing.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinanlangdu

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.common.CommonMarkdownTextView

/**
 * 视图切换逻辑
 */

class StatusChangeListener(private val fragment: JiNanLangDuDuanWenFragment) :
    EAudioAnswerStatusView.StatusCallBack {

    override fun onFlowChanged(
        oldFlow: EAudioAnswerStatusView.StatusFlow?,
        newFlow: EAudioAnswerStatusView.StatusFlow?
    ) {
        // A null newFlow yields a null status, which matches neither branch. requireView throws if
        // this runs while the fragment has no view.
        when (newFlow?.status) {
            3 -> {
                //导读语
                fragment.requireView()
                    .findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                fragment.requireView()
                    .findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE
                fragment.requireView()
                    .findViewById<CommonMarkdownTextView>(R.id.mdTextView).visibility = View.GONE
            }
            4 -> {
                //阅读准备时间
                fragment.requireView()
                    .findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                fragment.requireView()
                    .findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
                fragment.requireView()
                    .findViewById<CommonMarkdownTextView>(R.id.mdTextView).visibility = View.VISIBLE
                fragment.lingoAudioPlayer.play(Uri.parse(newFlow.filePath))
                fragment.startFadeInAnimator()
            }
        }
    }
}
