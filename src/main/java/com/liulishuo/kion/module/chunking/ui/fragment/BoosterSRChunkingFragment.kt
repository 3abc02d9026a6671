/*
 * Runs the booster version of the chunking screen on top of RaChunkingFragment. newInstance stores
 * the booster arguments and parseIntent reads them back, so the key strings must match in both
 * places. startNextSentence asks chunkingViewModel to submit and waits for a callback. The
 * callback updates the progress bar, then either starts the returned sentence or ends the flow by
 * opening the report page, finishing the activity and posting events. parseIntent must run before
 * startNextSentence, because studentShsebpId is lateinit.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import android.os.Bundle
import android.widget.ProgressBar
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.module.web.WebUrl
import com.liulishuo.kion.module.web.WebViewActivity
import com.liulishuo.kion.util.eventbus.eventmodel.BoosterRefreshEvent
import com.liulishuo.kion.util.eventbus.eventmodel.SRChunkingFinishEvent
import org.greenrobot.eventbus.EventBus

class BoosterSRChunkingFragment : RaChunkingFragment() {

    override fun parseIntent(bundle: Bundle) {
        super.parseIntent(bundle)
        // A missing id becomes an empty string, so this lateinit field is always set once
        // parseIntent runs.
        studentShsebpId = bundle.getString("student_shsebp_id") ?: ""
        hasNext = bundle.getBoolean("has_next")
        // getInt yields 0 when the key is absent, and 0 is then passed to the view model
        // unchanged.
        val answerSelectionRule = bundle.getInt("answer_selection_rule")
        chunkingViewModel.answerSelectionRule = answerSelectionRule
    }

    companion object {
        fun newInstance(
            studentShsebpId: String,
            questionId: String,
            hasNext: Boolean,
            answerSelectionRule: Int
        ): BoosterSRChunkingFragment {
            return BoosterSRChunkingFragment().apply {
                arguments = Bundle().apply {
                    putString("student_shsebp_id", studentShsebpId)
                    // This key is not read in this class.
                    putString("question_id", questionId)
                    putBoolean("has_next", hasNext)
                    putInt("answer_selection_rule", answerSelectionRule)
                }
            }
        }
    }

    lateinit var studentShsebpId: String

    var hasNext: Boolean = false

    override fun startNextSentence() {
        // The answer layout is reset to Idle before the request, so the previous answer state is
        // not shown while waiting.
        view!!.findViewById<AnswerMultiStatusLayout>(R.id.answerMultiStatusLayout).show(AnswerState.Idle)
        chunkingViewModel.submitBoosterChunking(studentShsebpId, getQuestionId()) { sentenceResp, sentenceProgress ->
            view!!.findViewById<ProgressBar>(R.id.progressBar).progress = sentenceProgress
            if (sentenceResp != null) {
                startSentence(sentenceResp)
            } else {
                // No sentence left: open the report page and close this screen
                WebViewActivity.start(_mActivity, WebUrl.getQuestionWeb(studentShsebpId, getQuestionId(), "", hasNext))
                _mActivity.finish()
                // The activity finish is only requested, so these events are still posted right
                // after it.
                EventBus.getDefault().post(BoosterRefreshEvent(false))
                EventBus.getDefault().post(SRChunkingFinishEvent())
            }
        }
    }
}
