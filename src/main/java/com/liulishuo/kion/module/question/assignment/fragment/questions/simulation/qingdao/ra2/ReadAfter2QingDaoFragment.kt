/*
 * Builds a timed read-after question screen in which the question and answer models are both built
 * from the same QuestionBean. initView renders the question text as Markdown and appends a fixed,
 * ordered list of status flows to statusList. The flows are intro audio, a waiting stage, a record
 * prompt, timed recording scored through CommonAlgoVo, stop, block, a bare status 11, and end. A
 * status callback switches between the guide text and the question text. makeFlows reads
 * questionVo and answerVo, so both must be built before initView runs.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.ra2

import android.os.Bundle
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.assignment.UmsAnswerEvent
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo.ReadAfter2AnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo.ReadAfter2QuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.MediaUtils
import kotlinx.android.synthetic.main.fragment_qingdao_ra2_v2.*

/**
 * QuestionType: ReadAfter2
 * 青岛课程拟真题库 跟读 2.0
 */
open class ReadAfter2QingDaoFragment : BaseSimulationQuestionFragment<ReadAfter2QuestionVo, ReadAfter2AnswerVo>() {

    companion object {
        /**
         * Duration given to the status-4 flow; 90_000 ms is 90 seconds.
         */
        const val FIRST_STAGE_DURATION_MS = 90_000L
        /**
         * Recording limit passed to getStatusRecording; 110_000 ms is 110 seconds.
         */
        const val SECOND_STAGE_DURATION_MS = 110_000L

        /**
         * Bundled intro audio used both as the status-2 file path and to read that flow's
         * duration, so the playback and its timing come from the same file.
         */
        const val INTRO_AUDIO_URI = "asset:///qingdao/read_after_2_intro.mp3"
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_READ_AFTER2_QING_DAO

    override fun buildQuestion(questionRemote: QuestionBean): ReadAfter2QuestionVo =
        ReadAfter2QuestionVo.create(questionRemote)

    override fun buildAnswer(questionRemote: QuestionBean): ReadAfter2AnswerVo {
        return ReadAfter2AnswerVo.create(questionRemote)
    }

    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_qingdao_ra2_v2

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mdTextView.setMarkdown(questionVo.text)

        // addAll appends rather than replaces, so any entries already in statusList stay ahead of
        // these flows.
        statusList.addAll(makeFlows())

        // 播放介绍音频时显示引导文字，其余状态显示题目文本
        answerStatusView?.addStatusCallBack { last, current ->
            if (current?.status == 2) {
                mGuideTv.visibility = View.VISIBLE
                mdTextView.visibility = View.GONE
            } else {
                // Reached for every status other than 2, including a null current, so the question
                // text is the default view.
                mGuideTv.visibility = View.GONE
                mdTextView.visibility = View.VISIBLE
            }
        }
    }

    // Builds the flows in playback order. The intro duration is read from the asset each time this
    // is called. The !! throws a NullPointerException if audioPart, algorithmScoreMetadata or
    // scoreMeta is null, so the question part must carry audio score metadata.
    private fun makeFlows(): List<EAudioAnswerStatusView.StatusFlow> = listOf(
        // 播放介绍音频
        toStatusFlow(
            status = 2,
            duration = MediaUtils.readAssetDuration(_mActivity, INTRO_AUDIO_URI),
            filePath = INTRO_AUDIO_URI
        ),
        // 延迟进入录音
        toStatusFlow(
            status = 4,
            duration = FIRST_STAGE_DURATION_MS
        ),
        getStatusStartRecordWithTip(),
        // 录音
        getStatusRecording(
            recordDuration = SECOND_STAGE_DURATION_MS,
            audioQuestionPartVo = CommonAlgoVo(
                questionId = answerVo.questionId,
                questionPartId = answerVo.questionPartId,
                scoreMeta = questionVo.questionPartBean.audioPart?.algorithmScoreMetadata?.scoreMeta!!
            ),
            extra = UmsAnswerEvent(
                studentAssignmentId = studentAssignmentId,
                questionId = questionVo.questionId,
                questionIndexInAssignment = questionVo.questionPartBean.indexInAssignment
            )
        ),
        getStatusStopRecord(),
        getStatusRecordBlock(),
        EAudioAnswerStatusView.StatusFlow(11),
        // 结束
        getStatusEnd()
    )
}
