/*
 * Builds and plays a timed sequence of status flows for an open-question-parts simulation. The
 * sequence is an intro audio step, then for each question part an ask step that plays the question
 * audio twice, a record-start tip, a fixed 10-second recording scored with that part's score
 * metadata, and stop, block and tip steps, then end steps. A status callback switches between a
 * guide label and a flow title, and fades the title in or out whenever the flow changes. The
 * question and answer objects are built from the remote bean, and checkValidQuestion requires
 * score data on every part before the base check runs.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.openquestionparts

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.EAudioAnswerStatusView.StatusFlow
import com.liulishuo.kion.data.server.assignment.question.AlgorithmScoreMetadataBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.oqp.OqpQuestion
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.oqp.OqpQuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.MediaUtils
import com.liulishuo.kion.util.StringFormatUtil
import kotlinx.android.synthetic.main.fragment_open_question_parts_shang_hai.*

class OpenQuestionPartsShangHaiFragment : BaseSimulationQuestionFragment<OqpQuestionVo, OqpQuestion>() {
    // Fade animator for the flow title; it is cancelled before being replaced, so only one fade
    // runs on the view at a time.
    private var textReplaceAnimator: Animator? = null

    companion object {
        const val INTRO_AUDIO_URI: String = "asset:///intro_open_question_parts.mp3"

        /**
         * Fixed recording length per part: 10 * 1000 = 10,000 ms.
         */
        const val recordingDurationMs = 10 * 1000L
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        answerStatusView?.addStatusCallBack(object : EAudioAnswerStatusView.StatusCallBack {
            // Flows with status 10, or status 9 whose extra is true, leave the header exactly as
            // it was.
            override fun onFlowChanged(previous: StatusFlow?, current: StatusFlow?) {
                if (current?.status == 10) return
                if (current?.status == 9 && current.extra == true) return

                // Status 3 is the value given to the intro flow built below; it shows the guide
                // text and hides the title holder.
                val isGuide = current?.status == 3
                tvGuide.visibility = if (isGuide) View.VISIBLE else View.GONE
                flFlowTitleHolder.visibility = if (isGuide) View.GONE else View.VISIBLE

                // Status 6 and 9 use the flow's own text; other flows use extra when it is a
                // String, such as the ask step's tip, and otherwise clear the title.
                if (current?.status == 6 || current?.status == 9) {
                    tvFlowTitle.text = current.text
                } else {
                    tvFlowTitle.text = current?.extra as? String ?: ""
                }
                cancelAnimator()
                // An empty title fades from 1 to 0.25 and a non-empty one from 0.25 to 1, both
                // over 300 ms.
                if (tvFlowTitle.text.isEmpty()) {
                    textReplaceAnimator =
                        ObjectAnimator.ofFloat(tvFlowTitle, "alpha", 1f, 0.25f)
                } else {
                    textReplaceAnimator =
                        ObjectAnimator.ofFloat(tvFlowTitle, "alpha", 0.25f, 1f)
                }
                textReplaceAnimator?.duration = 300L
                textReplaceAnimator?.start()
            }
        })

        statusList.clear()
        // The intro step lasts as long as the bundled intro audio.
        val introDuration = MediaUtils.readAssetDuration(_mActivity, INTRO_AUDIO_URI)
        val bottomTips = getString(R.string.guide_bottom_tips)
        statusList.add(
            StatusFlow(
                3, introDuration, bottomTips,
                INTRO_AUDIO_URI
            )
        )
        questionVo.questionParts.forEachIndexed { index, part ->
            val partNumber = index + 1
            //在两个音频素材中间加上一点静音
            val audioUris = getSilenceUriString()

            //问题音频，播放两遍
            val statusDuration = (getAudioDurationById(part.audioPart?.ask?.audioId)) + 1000L
            statusList.add(
                StatusFlow(
                    5, statusDuration * 2,
                    getString(R.string.answering_question_number, StringFormatUtil.chineseNumeral(partNumber)),
                    getConcatUriString(getAudioUriString(part.audioPart?.ask?.audioId), audioUris, getAudioUriString(part.audioPart?.ask?.audioId)),
                    extra = getString(R.string.tip_answering_question_number, StringFormatUtil.chineseNumeral(partNumber))
                )
            )
            statusList.add(this.getStatusStartRecordWithTip())
            // The part's score metadata is force-unwrapped, so a part without it throws while the
            // list is being built.
            statusList.add(
                this.getStatusRecording(
                    recordingDurationMs,
                    CommonAlgoVo(
                        this.answerVo.questionId, part.id,
                        part.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!
                    ),
                    getString(R.string.tip_answering_recording)
                )
            )
            statusList.add(this.getStatusStopRecord())
            statusList.add(this.getStatusRecordBlock())
            statusList.add(this.getStatusStopRecordOnlyTip())
        }
        statusList.add(this.getStatusEnd())
        statusList.add(this.getStatusEnd())
    }

    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_open_question_parts_shang_hai

    // The content, its audioTextPictureQuestion and its parts must all be non-null, or this
    // throws.
    override fun buildQuestion(questionRemote: QuestionBean): OqpQuestionVo {
        return OqpQuestionVo(questionRemote.content!!.audioTextPictureQuestion!!,
            questionRemote.content!!.parts!!
        )
    }

    override fun buildAnswer(questionRemote: QuestionBean): OqpQuestion {
        // The answer starts with only the question id.
        return OqpQuestion(questionRemote.id)
    }

    private fun cancelAnimator() {
        this.textReplaceAnimator?.cancel()
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_OPEN_QUESTION_PARTS_JIANG_SU
    }

    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        // 评分数据缺失时直接抛出空指针异常
        for (part in this.questionVo.questionParts) {
            // The values are read only to force the null checks, so the first part that lacks
            // scoreMeta or refScorePoints stops validation before the base check.
            val scoreMeta: AlgorithmScoreMetadataBean.ScoreMeta = part.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!
            val refScorePoints = scoreMeta.refScorePoints!!
        }
        return super.checkValidQuestion()
    }
}
