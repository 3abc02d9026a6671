/*
 * Runs a simulated-exam read-aloud question that is scored by an algorithm. The question and
 * answer objects are built from the server QuestionBean. initView then shows the title and guide
 * and loads the question text into the hidden Markdown view. It also registers a
 * StatusChangeListener and fills statusList with the timed steps. Those steps run as intro audio,
 * reading preparation, recording start, recording, and then stop, block and end steps. The
 * listener changes which views are visible when the status becomes 3 or 4.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinanlangdu

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.assignment.UmsAnswerEvent
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.common.CommonMarkdownTextView
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.base.BaseSimulationFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo.ReadAfter2AnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo.ReadAfter2QuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

/**
 * 模考阅读带答案算法批改
 */
class JiNanLangDuDuanWenFragment :
    BaseSimulationFragment<ReadAfter2QuestionVo, ReadAfter2AnswerVo>() {

    /**
     * questionVo and answerVo must already exist before this runs, because questionVo.text is read
     * here and answerVo.scoreMeta is read in buildStatusItems.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //初始化数据和视图
        requireView()
            .findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
        requireView()
            .findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE
        requireView()
            .findViewById<CommonMarkdownTextView>(R.id.mdTextView).visibility = View.GONE
        // The passage is loaded while hidden, so the listener only needs to make it visible when
        // status 4 starts.
        requireView()
            .findViewById<CommonMarkdownTextView>(R.id.mdTextView).setMarkdown(questionVo.text)
        // When answerStatusView is null, no callback is attached and the visibility switches in
        // StatusChangeListener never run. The step list is still built.
        answerStatusView?.addStatusCallBack(statusListener)
        buildStatusItems()
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_JI_NAN_LANG_DU_DUAN_WEN
    }

    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        answerVo.scoreMeta
        return super.checkValidQuestion()
    }

    /**
     * Returns null if the fragment has no view yet.
     */
    override fun getRootAnimatorView(): View? {
       return view?.findViewById<LinearLayout>(R.id.rootStatusChangeLayout)
    }

    /**
     * buildQuestion and buildAnswer both read the same QuestionBean, so the two objects share its
     * question data.
     */
    override fun buildQuestion(questionRemote: QuestionBean): ReadAfter2QuestionVo {
        return ReadAfter2QuestionVo.create(questionRemote)
    }

    override fun buildAnswer(questionRemote: QuestionBean): ReadAfter2AnswerVo {
        return ReadAfter2AnswerVo.create(questionRemote)
    }

    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_ji_nan_lang_du_duan_wen
    }

    /**
     * 阅读准备时间
     */
    private val prepareDurationMillis: Long = 60 * 1000L

    /**
     * 回答
     */
    private val answerDurationMillis: Long = 90 * 1000L

    /**
     * Created when the fragment is constructed. It calls requireView on this fragment, so it must
     * only receive flow changes while the view exists.
     */
    private val statusListener =
        StatusChangeListener(this)

    /**
     * 构建信息
     */
    private fun buildStatusItems() {
        // Clearing first stops repeated calls from stacking duplicate steps. Step 3 lasts the
        // intro audio length plus delayMillis, so 20 s of audio gives 25000 ms. Step 4 lasts
        // prepareDurationMillis (60000 ms). The recording step gets answerDurationMillis (90000
        // ms). It is scored with the answer's question id, part id and scoreMeta, and the !!
        // throws if scoreMeta is null.
        statusList.clear()
        //导读
        statusList.add(
            EAudioAnswerStatusView.StatusFlow(
                3,
                GuideEnum.JiNanLangDuDuanWenIntro.audioUri.let { getAudioDuration(it.toString()) } + delayMillis,
                GuideEnum.JiNanLangDuDuanWenIntro.guideBottomTips,
                GuideEnum.JiNanLangDuDuanWenIntro.audioUri.toString(),
                null,
                GuideEnum.JiNanLangDuDuanWenIntro
            )
        )
        //阅读准备
        statusList.add(
            EAudioAnswerStatusView.StatusFlow(
                4,
                prepareDurationMillis,
                "阅题准备"
            )
        )
        //进行开始录音
        statusList.add(
            getStatusStartRecord()
        )
        //录音进行中
        statusList.add(
            getStatusRecording(
                answerDurationMillis,
                CommonAlgoVo(
                    answerVo.questionId,
                    answerVo.questionPartId,
                    answerVo.scoreMeta!!
                ),
                UmsAnswerEvent(
                    studentAssignmentId,
                    this.questionVo.questionId,
                    this.questionVo.questionPartBean.indexInAssignment
                )
            )
        )
        statusList.add(getStatusStopRecordNothing())
        //阻塞进行中
        statusList.add(getStatusRecordBlock())
        statusList.add(getStatusStopRecordNothingDi())
        statusList.add(getStatusEnd())
        statusList.add(getStatusEnd())
    }
}
