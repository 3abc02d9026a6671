/*
 * Builds the read-aloud paper question as a seven-step timeMachine chain that runs in build order.
 * The steps are: a guide step with intro audio, preparation with the passage shown, the status_di
 * step, a start-record prompt, recording with scoring, a stop-record prompt, and answer
 * submission. Durations and the intro audio come from ReadAfter2JiangSuFragment. mGuideTv and
 * mdTextView swap visibility, so only one is shown at a time. Each block's it is the current
 * status, and its statusMsg is passed to showTips.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.jiangsu

import android.net.Uri
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ra2.ReadAfter2JiangSuFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.base.ReadAfterPaperFragment
import kotlinx.android.synthetic.main.fragment_booster_paper_base_read_after_2.*

/**
 * 试卷中的短文朗读题。
 */
class GuidedRecordFragment : ReadAfterPaperFragment() {

    override fun initTimeStatus() {
        timeMachine.clearStatus()
            .buildBlockStatus(getString(R.string.guide_bottom_tips)) {
                // During the guide step only the guide text shows, and the passage stays hidden.
                mGuideTv.visibility = View.VISIBLE
                mdTextView.visibility = View.GONE
                mGuideTv.text = getString(R.string.guide_era2_subject)
                playAudio(Uri.parse(ReadAfter2JiangSuFragment.introAudioUri))
                // The tip lasts as long as the intro audio, because the duration is read from the
                // same URI that is played.
                showTips(getAudioDuration(ReadAfter2JiangSuFragment.introAudioUri), it.statusMsg)
            }
            .buildBlockStatus(getString(R.string.prepare_era2_subject)) {
                // Preparation hides the guide and reveals the passage for the prepare duration.
                mGuideTv.visibility = View.GONE
                mdTextView.visibility = View.VISIBLE
                showTips(ReadAfter2JiangSuFragment.prepareDurationMs, it.statusMsg)
            }
            .buildBlockStatus(getString(R.string.status_di)) {
                requestDiAnswer()
            }
            .buildBlockStatus(getString(R.string.status_start_record)) {
                showStartRecordStatus()
            }
            .buildBlockStatus(getString(R.string.status_recording)) {
                // taskId and scoreMeta both come from the question part. The !! makes this step
                // throw if the part has no audio scoring metadata.
                val taskId = questionVo.questionPartBean.id
                val scoreMeta = questionVo.questionPartBean.audioPart?.algorithmScoreMetadata?.scoreMeta
                // Recording uses the fixed answerDurationMs together with the question id, part id
                // and scoring metadata.
                submitAlgoResult(ReadAfter2JiangSuFragment.answerDurationMs, CommonAlgoVo(questionId, taskId, scoreMeta!!))
            }
            .buildBlockStatus(getString(R.string.status_stop_record)) {
                showStopRecordStatus()
            }
            .buildBlockStatus(getString(R.string.status_end)) {
                // The last step submits the answers, so submission happens only after the
                // stop-record step has run.
                submitAnswers()
            }
    }
}
