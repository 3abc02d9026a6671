/*
 * Runs a timed read-after question as a fixed sequence of status steps: four audio plays (the
 * title guide, the instructions, the question's own audio and a preparation cue), then
 * preparation, recording, scoring, score playback and the end. initView registers
 * dealStatusCallBack with answerStatusView and then has makeFlows fill the inherited statusList.
 * Each audio step carries an extra code from 1 to 4. The callback uses that code to choose the
 * guide string, its colour and whether the markdown question text is visible, and any other step
 * hides the guide.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.guangzhou.ra2

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.common.CommonMarkdownTextView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo.ReadAfter2AnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo.ReadAfter2QuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.MediaUtils

class ReadAfter2GuangZhouFragment : BaseSimulationQuestionFragment<ReadAfter2QuestionVo, ReadAfter2AnswerVo>() {

    /**
     * Both durations are in milliseconds, so 50000L is 50 s: the first times the status 4
     * preparation step, the second the recording step.
     */
    companion object {
        const val PREPARE_DURATION_MS = 50000L
        const val ANSWER_DURATION_MS = 50000L

        /**
         * Bundled asset URIs for the guide steps; their lengths are read at runtime with
         * MediaUtils.readAssetDuration, not fixed here.
         */
        private const val GUIDE_TITLE_AUDIO_URL = "asset:///guangzhou/era2_guide_title.mp3"
        private const val GUIDE_INS_AUDIO_URL = "asset:///guangzhou/era2_guide_ins.mp3"
        private const val GUIDE_DURATION_AUDIO_URL = "asset:///guangzhou/era2_guide_duration_50s.mp3"

    }


    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_read_after_2_jiangsu

    override fun buildQuestion(questionRemote: QuestionBean): ReadAfter2QuestionVo =
        ReadAfter2QuestionVo.create(questionRemote)

    override fun buildAnswer(questionRemote: QuestionBean): ReadAfter2AnswerVo =
        ReadAfter2AnswerVo.create(questionRemote)

    override fun umsInitPage() = UmsPage.PAGE_READ_AFTER2_GUANG_ZHOU


    /**
     * Sets the guide to the title string and keeps the markdown question text hidden until the
     * callback for extra 2 or later shows it; the status callback is registered before makeFlows
     * builds the steps.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)


        val tvGuide = requireView().findViewById<TextView>(ViewIds.tvGuide)
        tvGuide.text = getString(R.string.gz_era2_guide_title)

        val mTvHint = requireView().findViewById<CommonMarkdownTextView>(ViewIds.mdTextView)
        mTvHint.visibility = View.INVISIBLE // 初始化的时候不能visible
        mTvHint.setMarkdown(questionVo.text)

        answerStatusView?.addStatusCallBack { _, newStatus ->
            dealStatusCallBack(newStatus)
        }

        // answerStatusView也需要一个flow
        makeFlows()
    }

    /**
     * Clears statusList first, so calling this again replaces the steps instead of appending a
     * second copy, then appends the steps in sequence.
     */
    private fun makeFlows() {

        statusList.clear()

        statusList.add(
            toStatusFlow(
                status = 3, // 播放指导语
                duration = MediaUtils.readAssetDuration(_mActivity, GUIDE_TITLE_AUDIO_URL),
                text = "题目",
                filePath = GUIDE_TITLE_AUDIO_URL,
                extra = 1 // 显示获取题目的引导语
            )
        )

        statusList.add(
            toStatusFlow(
                status = 3, // 播放指导语
                duration = MediaUtils.readAssetDuration(_mActivity, GUIDE_INS_AUDIO_URL),
                text = "题目说明",
                filePath = GUIDE_INS_AUDIO_URL,
                extra = 2 // 显示题目说明语
            )
        )

        // The duration and URI of the question's own audio come from the base-class lookups keyed
        // by questionVo.audioId, unlike the guide steps, which read bundled assets.
        statusList.add(
            toStatusFlow(
                status = 3, // 播放原声
                duration = getAudioDurationById(questionVo.audioId),
                text = "播放原声",
                filePath = getAudioUriString(questionVo.audioId),
                extra = 3 // 显示题目的提示语
            )
        )

        statusList.add(
            toStatusFlow(
                status = 3, // 播放指导语
                duration = MediaUtils.readAssetDuration(_mActivity, GUIDE_DURATION_AUDIO_URL),
                text = "引导语",
                filePath = GUIDE_DURATION_AUDIO_URL,
                extra = 4 // 显示阅题准备的引导语
            )
        )

        // The preparation step has no file and no extra, so dealStatusCallBack takes its non-3
        // branch and hides the preparation guide that the previous step showed.
        statusList.add(
            toStatusFlow(
                status = 4, // 50s 阅题准备
                duration = PREPARE_DURATION_MS,
                text = "阅题准备"
            )
        )

        statusList.add(getStatusStartRecord())
        // The scoring metadata comes from the question part's audio part; if audioPart,
        // algorithmScoreMetadata or scoreMeta is null, the !! throws a NullPointerException while
        // the steps are being built.
        statusList.add(
            getStatusRecording(
                recordDuration = ANSWER_DURATION_MS,
                audioQuestionPartVo = CommonAlgoVo(
                    questionId = answerVo.questionId,
                    questionPartId = answerVo.questionPartId,
                    scoreMeta = questionVo.questionPartBean.audioPart?.algorithmScoreMetadata?.scoreMeta!!
                )
            )
        )
        statusList.add(getStatusStopRecord())
        statusList.add(getStatusRecordBlock()) // 算分中

        // A status 11 step with only its status set; since it is not status 3, the callback treats
        // it like any other non-guide step.
        statusList.add(
            toStatusFlow( //播放分数
                status = 11
            )
        )

        statusList.add(getStatusEnd())

    }

    //回调
    private fun dealStatusCallBack(newStatus: EAudioAnswerStatusView.StatusFlow?) {

        // Only audio-play steps (status 3) drive the guide; a null status or any other code falls
        // to the else branch below.
        if (newStatus != null && newStatus.status == 3) {

            // The title guide (extra 1) is drawn in black; the instruction, original-audio and
            // preparation cues are grey, so extra 4 yields colorTextGray.
            val guideColor = when (newStatus.extra) {
                1 -> R.color.colorTextBlack
                else -> R.color.colorTextGray
            }

            val tvGuide: TextView = requireView().findViewById(ViewIds.tvGuide)
            tvGuide.setTextColor(ContextCompat.getColor(tvGuide.context, guideColor))


            when (newStatus.extra) {

                1 -> { // 显示题目的指导语

                    tvGuide.visibility = View.VISIBLE // 可见要立刻。
                    tvGuide.text = getString(R.string.gz_era2_guide_title)
                    // Fades the guide in from 0.25 to 1.0 alpha over 300 ms after it has been made
                    // visible.
                    ObjectAnimator.ofFloat(
                        tvGuide,
                        "alpha",
                        0.25f,
                        1.0f
                    )?.also { it.duration = 300 }?.start()

                    // 题目的文字隐藏
                    requireView().findViewById<CommonMarkdownTextView>(ViewIds.mdTextView).visibility = View.INVISIBLE

                }

                2 -> { // 显示题目说明的指导语

                    tvGuide.visibility = View.VISIBLE // 可见要立刻
                    tvGuide.text = getString(R.string.gz_era2_guide_introduce)
                    requireView().findViewById<CommonMarkdownTextView>(ViewIds.mdTextView).visibility = View.VISIBLE

                    ObjectAnimator.ofFloat(
                        requireView().findViewById<CommonMarkdownTextView>(ViewIds.mdTextView),
                        "alpha",
                        0.25f,
                        1.0f
                    )?.also { it.duration = 300 }?.start()

                }

                // Extra 3 goes with the question's original audio: the guide leaves the layout and
                // the question text stays shown.
                3 -> { // 隐藏文字介绍

                    tvGuide.visibility = View.GONE

                    ObjectAnimator.ofFloat(
                        tvGuide,
                        "alpha",
                        1.0f,
                        0.25f
                    )?.also { it.duration = 300 }?.start()

                    requireView().findViewById<CommonMarkdownTextView>(ViewIds.mdTextView).visibility = View.VISIBLE
                }

                // Extra 4 swaps in the preparation guide text and keeps the question text visible
                // for the reading step that follows.
                4 -> { // 显示阅题准备的guide
                    tvGuide.text = getString(R.string.gz_era2_guide_prepare)
                    ObjectAnimator.ofFloat(
                        tvGuide,
                        "alpha",
                        0.25f,
                        1.0f
                    )?.also { it.duration = 300 }?.start()


                    tvGuide.visibility = View.VISIBLE // 可见要立刻。
                    requireView().findViewById<CommonMarkdownTextView>(ViewIds.mdTextView).visibility = View.VISIBLE
                }

            }

        } else {
            // 说明播放完了，信息隐藏
            requireView().findViewById<TextView>(ViewIds.tvGuide).visibility.let {
                // Hides the guide only while it is still visible, so back-to-back non-guide steps
                // such as start record and recording don't repeat the fade-out.
                if (it == View.VISIBLE) {
                    val textGuide = requireView().findViewById<TextView>(ViewIds.tvGuide)
                    textGuide.visibility = View.GONE
                    ObjectAnimator.ofFloat(
                        textGuide,
                        "alpha",
                        1.0f,
                        0.25f
                    )?.also { animator -> animator.duration = 300 }?.start()
                }
            }

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
