/*
 * Builds the Beijing read-after question flow as an ordered chain of status blocks on timeMachine.
 * Each block sets the guide text, shows or hides the question text and plays a bundled audio clip
 * or starts a timed tip. Some tips call timeMachine.nextStatus() when they end, which moves the
 * flow along. The sequence runs from title and introduction through preparation and recording to
 * submission.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.beijing

import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.base.ReadAfterPaperFragment
import kotlinx.android.synthetic.main.fragment_read_after_paper.*

class BeijingQuestionPaperFragment : ReadAfterPaperFragment() {
    // Clears any earlier statuses first, so calling this again gives exactly this chain, in the
    // order the buildBlockStatus calls appear.
    override fun initTimeStatus() {
        timeMachine
            .clearStatus()
            .buildBlockStatus(getString(R.string.status_question)) {
                // Only the title block uses black text; the guide blocks after it switch to gray.
                mGuideTv.setTextColor(ContextCompat.getColor(mGuideTv.context, R.color.colorTextBlack))
                mGuideTv.text = getString(R.string.bj_era2_guide_title)
                mGuideTv.visibility = View.VISIBLE
                // INVISIBLE keeps the question text's layout space, so showing it in the next
                // block does not shift the layout.
                mdTextView.visibility = View.INVISIBLE

                playAudio(Uri.parse("asset:///beijing/era2_title.mp3"))

                // The tip lasts as long as the title clip, for example a 4000 ms clip gives a 4000
                // ms tip.
                showTips(getAudioDuration("asset:///beijing/era2_title.mp3"), it.statusMsg)
            }
            .buildBlockStatus(getString(R.string.status_question_intro)) {
                mGuideTv.setTextColor(ContextCompat.getColor(mGuideTv.context, R.color.colorTextGray))
                mGuideTv.text = getString(R.string.bj_era2_guide_introduce)
                mGuideTv.visibility = View.VISIBLE
                mdTextView.visibility = View.VISIBLE

                playAudio(Uri.parse("asset:///beijing/era2_intro.mp3"))

                showTips(getAudioDuration("asset:///beijing/era2_intro.mp3"), it.statusMsg)
            }
            .buildBlockStatus(getString(R.string.status_question_guide)) {
                mGuideTv.setTextColor(ContextCompat.getColor(mGuideTv.context, R.color.colorTextGray))
                mGuideTv.text = getString(R.string.bj_era2_guide_tip_1)
                mGuideTv.visibility = View.VISIBLE
                mdTextView.visibility = View.VISIBLE

                playAudio(Uri.parse("asset:///beijing/era2_guide_tip_1.mp3"))
                // When this timed tip ends, its callback calls timeMachine.nextStatus() and the
                // preparation block starts.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        getAudioDuration("asset:///beijing/era2_guide_tip_1.mp3"),
                        it.statusMsg
                    ) { timeMachine.nextStatus() }
                )
            }
            .buildBlockStatus(getString(R.string.status_question_prepare)) {
                // GONE removes the guide line and its space, leaving only the question text during
                // preparation.
                mGuideTv.visibility = View.GONE
                mdTextView.visibility = View.VISIBLE
                // 60000L ms gives 60 seconds of preparation before the second guide block.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(60000L, it.statusMsg) { timeMachine.nextStatus() })
            }
            .buildBlockStatus(getString(R.string.status_question_guide)) {
                // This block reuses the status_question_guide label, so two blocks show the same
                // status message.
                mGuideTv.setTextColor(ContextCompat.getColor(mGuideTv.context, R.color.colorTextGray))
                mGuideTv.text = getString(R.string.bj_era2_guide_tip_2)
                mGuideTv.visibility = View.VISIBLE
                mdTextView.visibility = View.VISIBLE

                playAudio(Uri.parse("asset:///beijing/era2_guide_tip_2.mp3"))
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        getAudioDuration("asset:///beijing/era2_guide_tip_2.mp3"),
                        it.statusMsg
                    ) { timeMachine.nextStatus() }
                )
            }
            .buildBlockStatus(getString(R.string.status_start_record)) {
                mGuideTv.visibility = View.GONE
                mdTextView.visibility = View.VISIBLE
                showStartRecordStatus()
            }
            .buildBlockStatus(getString(R.string.status_recording)) {
                // Recording gets 120000L ms (two minutes), and the result is scored with this
                // part's scoreMeta. The !! throws if audioPart, its metadata or scoreMeta is null.
                submitAlgoResult(
                    120000L, CommonAlgoVo(
                        questionId = answerVo.questionId,
                        questionPartId = answerVo.questionPartId,
                        scoreMeta = questionVo.questionPartBean.audioPart?.algorithmScoreMetadata?.scoreMeta!!
                    )
                )
            }
            .buildBlockStatus(getString(R.string.status_stop_record)) {
                showStopRecordStatus()
            }
            .buildBlockStatus(getString(R.string.next_question_fragment)) {
                // The last block submits the collected answers and does not call nextStatus().
                submitAnswers()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
