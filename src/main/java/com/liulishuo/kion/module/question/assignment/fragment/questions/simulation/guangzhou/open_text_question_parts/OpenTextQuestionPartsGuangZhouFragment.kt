/*
 * Runs a timed, two-stage speaking question with several recorded parts. buildQuestion and
 * buildAnswer turn the server bean into the question and answer objects, and checkValidQuestion
 * requires scoring data on every part. initView fills the two overview slots, routes each status
 * change of answerStatusView to dealStatusCallBack, and then queues the whole status sequence in
 * makeFlows. The sequence is two guide-audio steps followed by a read, record, stop and block run
 * for each part. As the status view advances, dealStatusCallBack switches between the guide text,
 * the all-questions view and the single-question view, reading the per-status extra value to
 * decide which one to show.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.guangzhou.open_text_question_parts

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.guangzhou.open_text_question_parts.answer.OpenTextQuestionPartsAnswer
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.guangzhou.open_text_question_parts.answer.OpenTextQuestionPartsQuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.MediaUtils
import kotlinx.android.synthetic.main.fragment_open_text_question_gz_v2.*

class OpenTextQuestionPartsGuangZhouFragment :
    BaseSimulationQuestionFragment<OpenTextQuestionPartsQuestionVo, OpenTextQuestionPartsAnswer>() {

    companion object {
        /**
         * 每个分题的录音时长
         */
        private const val ANSWER_DURATION_MS = 5_000L + 3_000L
        /**
         * Added to a zero-based part index to get the displayed number, so part 0 is shown as
         * "11." and part 1 as "12.".
         */
        private const val PART_NUMBER_OFFSET = 11

        /**
         * Each asset URL is both the audio file played for a guide step and the source of that
         * step's duration, read by MediaUtils.
         */
        private const val GUIDE_TITLE_AUDIO_URL = "asset:///guangzhou/otq_guide_title.mp3"
        private const val GUIDE_INSTRUCTION_AUDIO_URL = "asset:///guangzhou/otq_guide_ins.mp3"
    }

    /**
     * 单个题目的父容器
     */
    private var mSingleQuestionRootView: LinearLayout? = null

    /**
     * 所有题目的父容器
     */
    private var mAllQuestionRootView: LinearLayout? = null

    // Steps are played in the order they are appended to statusList. The extra value is 1 or 2 on
    // the guide steps, which dealStatusCallBack uses to choose the text and colour, and the part
    // index on the reading steps.
    private fun makeFlows() {
        // 标题说明（状态 3：说明）
        statusList.add(
            toStatusFlow(
                status = 3,
                duration = MediaUtils.readAssetDuration(
                    _mActivity,
                    GUIDE_TITLE_AUDIO_URL
                ),
                text = "题目",
                filePath = GUIDE_TITLE_AUDIO_URL,
                extra = 1,
            )
        )
        // 题目说明（状态 3：说明）
        statusList.add(
            toStatusFlow(
                status = 3,
                duration = MediaUtils.readAssetDuration(
                    _mActivity,
                    GUIDE_INSTRUCTION_AUDIO_URL
                ),
                text = "题目说明",
                filePath = GUIDE_INSTRUCTION_AUDIO_URL,
                extra = 2,
            )
        )
        // Each part adds five steps: a 15 s reading preparation, start, an 8 s recording scored
        // against that part's scoreMeta, stop, and block. With two parts, the list holds 2 + 10 +
        // 2 = 14 steps.
        for ((index, part) in questionVo.parts.withIndex()) {
            // 阅题（状态 4：阅题准备）
            statusList.add(
                toStatusFlow(
                    status = 4,
                    duration = 15 * 1_000L,
                    text = "阅题准备",
                    extra = index
                )
            )
            // 开启录音
            statusList.add(getStatusStartRecord())
            // 录音
            statusList.add(
                getStatusRecording(
                    recordDuration = ANSWER_DURATION_MS,
                    audioQuestionPartVo = CommonAlgoVo(
                        questionId = answerVo.questionId,
                        questionPartId = part.id,
                        scoreMeta = part.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!
                    )
                )
            )
            // 关闭录音
            statusList.add(getStatusStopRecord())
            // 禁止用户再进行录音了
            statusList.add(getStatusRecordBlock())
        }
        statusList.add(getStatusEnd())
        statusList.add(getStatusEnd())
    }

    // The loop only dereferences the scoring chain down to refScorePoints. Any null link throws at
    // its !! before the base check runs, and the values are not used afterwards.
    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        // 每个分题都必须带有评分数据
        for (part in questionVo.parts) {
            val scoreMeta = part.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!
            val refScorePoints = scoreMeta.refScorePoints!!
        }
        return super.checkValidQuestion()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Both containers are looked up after super.initView, so the fragment's view must already
        // exist.
        mAllQuestionRootView = requireView().findViewById(R.id.ll_all_question)
        mSingleQuestionRootView = requireView().findViewById(R.id.ll_question_single)

        // Only two overview slots exist, so parts past index 1 are not listed. A slot without a
        // matching part still gets its number, with null content.
        for ((index, container) in listOf(
            R.id.view_question_0,
            R.id.view_question_1
        ).map { mAllQuestionRootView?.findViewById<LinearLayout>(it) }.withIndex()) {
            if (container != null) {
                val text = questionVo.parts.getOrNull(index)?.audioPart?.ask?.text
                fillQuestionUI(
                    container = container,
                    number = "${PART_NUMBER_OFFSET + index}.",
                    content = text
                )
            }
        }

        // From here on, every status change, including a null one, passes through
        // dealStatusCallBack.
        answerStatusView?.addStatusCallBack { _, newStatus ->
            dealStatusCallBack(newStatus)
        }
        makeFlows()
    }

    // Throws if content, its audioTextPictureQuestion or its parts is null.
    override fun buildQuestion(questionRemote: QuestionBean): OpenTextQuestionPartsQuestionVo {
        return OpenTextQuestionPartsQuestionVo(
            audioTextPictureQuestionContent = questionRemote.content!!.audioTextPictureQuestion!!,
            parts = questionRemote.content!!.parts!!
        )
    }

    override fun buildAnswer(questionRemote: QuestionBean): OpenTextQuestionPartsAnswer {
        // The answer starts with only the question id.
        return OpenTextQuestionPartsAnswer(questionId = questionRemote.id)
    }

    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_open_text_question_gz_v2

    // The container must hold tv_number and tv_content views. A null content clears the content
    // text.
    private fun fillQuestionUI(
        container: ViewGroup,
        number: String,
        content: String?
    ) {
        container.findViewById<TextView>(
            R.id.tv_number
        ).text = number

        container.findViewById<TextView>(
            R.id.tv_content
        ).text = content
    }

    // Any status other than 3, and a null status, hides the guide text first. The when block then
    // handles only statuses 4 and 3.
    private fun dealStatusCallBack(newStatus: EAudioAnswerStatusView.StatusFlow?) {
        // 除了说明动画之外，其他的都需要把文字状态隐藏
        if (newStatus == null || newStatus.status != 3) {
            if (tvGuide.isVisible) {
                tvGuide.isVisible = false
            }
        }

        when (newStatus?.status) {
            // 阅题准备：展示单个题目
            4 -> {
                mAllQuestionRootView?.isVisible = false
                mSingleQuestionRootView?.isVisible = true
                // Reading steps always carry an Int part index, so the cast holds. For example,
                // extra 0 gives the label "11.".
                val index = (newStatus.extra as Int) + PART_NUMBER_OFFSET
                mSingleQuestionRootView?.let { container ->
                    fillQuestionUI(
                        container = container,
                        number = "$index.",
                        content = (questionVo.parts.getOrNull(
                            newStatus.extra
                        )?.audioPart?.ask?.text)
                    )
                }
            }
            // 说明
            3 -> {
                // The title step (extra 1) is drawn in black. Every other guide step is drawn in
                // gray.
                val color = if (newStatus.extra == 1) R.color.colorTextBlack else R.color.colorTextGray
                // 设置字体颜色
                tvGuide.setTextColor(
                    ContextCompat.getColor(
                        tvGuide.context,
                        color
                    )
                )
                when (newStatus.extra) {
                    // 题目标题
                    1 -> {
                        // 展示文字
                        tvGuide.isVisible = true
                        tvGuide.text = getString(R.string.gz_otq_guide_title)
                        // 淡入动画
                        val animator: ObjectAnimator? = ObjectAnimator.ofFloat(
                            tvGuide,
                            "alpha",
                            .25f, 1f
                        )
                        animator?.duration = 300
                        animator?.start()
                        // 隐藏题目内容
                        mAllQuestionRootView?.isVisible = false
                        mSingleQuestionRootView?.isVisible = false
                    }
                    // 题目说明
                    2 -> {
                        // 展示文字
                        tvGuide.isVisible = true
                        tvGuide.text = getString(R.string.gz_otq_guide_introduce)
                        // 展示所有题目
                        mAllQuestionRootView?.isVisible = true
                        mSingleQuestionRootView?.isVisible = false
                    }
                }
            }
        }
    }

}
