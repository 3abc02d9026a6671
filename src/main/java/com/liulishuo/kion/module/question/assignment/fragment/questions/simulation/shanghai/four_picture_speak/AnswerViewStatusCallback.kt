/*
 * Reacts to each step change of the answer status view for the picture question. It shows the
 * enlarged picture whenever the new step has status 4, which is the status the fragment gives its
 * preview steps.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.shanghai.four_picture_speak

import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.question.ScaleImageFrameLayout

class AnswerViewStatusCallback(private val fragment: FourPicSpeakV2Fragment) : EAudioAnswerStatusView.StatusCallBack {

    override fun onFlowChanged(
        previousFlow: EAudioAnswerStatusView.StatusFlow?,
        currentFlow: EAudioAnswerStatusView.StatusFlow?,
    ) {
        // Runs on every step change, before the status check. It uses safe calls, so it is skipped
        // if the fragment has no view.
        fragment.view?.findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout)?.handleBackPress()

        //图片预览状态：展示对应的图片
        if (currentFlow != null && currentFlow.status == 4) {

            fragment.startFadeInAnimator()

            fragment.requireView().findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout).visibility = View.VISIBLE
            // The step's filePath, which holds a picture path for preview steps, is passed as both
            // arguments.
            fragment.requireView().findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout).showImageView(currentFlow.filePath, currentFlow.filePath)

        }

    }

}
