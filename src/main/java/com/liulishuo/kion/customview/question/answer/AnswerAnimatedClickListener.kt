/*
 * Handles a click for the ButtonAction answer state by running the state's click block and then
 * reporting the click. It uses the layout only to reach its record button.
 */
package com.liulishuo.kion.customview.question.answer

import android.animation.AnimatorSet
import android.view.View
import com.liulishuo.kion.util.getScaleXChangeAnim
import com.liulishuo.kion.util.getScaleYChangeAnim
import com.liulishuo.thanos.user.behavior.ViewClickReporter

internal class AnswerAnimatedClickListener(
    private val layout: AnswerMultiStatusLayout,
    private val answerStatus: AnswerState.ButtonAction
) : View.OnClickListener {
    override fun onClick(view: View) {
        AnimatorSet().playTogether(
            layout.rootRecordButton.getScaleXChangeAnim(
                1f,
                0.6f,
                300
            ),
            layout.rootRecordButton.getScaleYChangeAnim(
                1f,
                0.6f,
                300
            )
        )

        // The state decides what the click does, and this listener adds no logic of its own.
        answerStatus.onClickBlock()

        ViewClickReporter.reportClick(view)
    }
}
