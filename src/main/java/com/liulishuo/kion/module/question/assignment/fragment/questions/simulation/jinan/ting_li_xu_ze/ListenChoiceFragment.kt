/*
 * Runs a timed listening-choice simulation by building the question and answer value objects from
 * the server bean and laying out the status flows that EAudioAnswerStatusView steps through. The
 * flow list starts with one guide step. Then, for each sub-question, it adds a reading-prepare
 * step followed by an original-audio step and an answer step for each part. It ends with two end
 * steps. initView registers a ListenChoiceStatusListener on the status view before building this
 * list; the listener reacts to each flow change and fills the choice panel.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_li_xu_ze

import android.os.Bundle
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.base.BaseSimulationFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_li_xu_ze.vo.JiNanTingLiXuanZeAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_li_xu_ze.vo.JiNanTingLiXuanZeQuestionVo
import kotlinx.android.synthetic.main.fragment_ji_nan_ting_li_xuan_ze.*

class ListenChoiceFragment : BaseSimulationFragment<JiNanTingLiXuanZeQuestionVo, JiNanTingLiXuanZeAnswerVo>() {

    // Fixed 5000 ms length of every reading-prepare step.
    private val readPrepareDuration = 5000L
    // Fixed 5000 ms answering window after each part's original audio.
    private val answerDuration = 5000L

    // Created once with this fragment, so the listener can reach its views and answer helpers.
    private val statusListener: EAudioAnswerStatusView.StatusCallBack = ListenChoiceStatusListener(this)

    override fun getUniqueLayoutId(): Int = R.layout.fragment_ji_nan_ting_li_xuan_ze

    override fun buildQuestion(questionRemote: QuestionBean): JiNanTingLiXuanZeQuestionVo {
        // Throws if the server bean has no sub-questions, since the list is force-unwrapped.
        return JiNanTingLiXuanZeQuestionVo(questionRemote.subQuestions!!)
    }

    override fun buildAnswer(questionRemote: QuestionBean): JiNanTingLiXuanZeAnswerVo {
        return JiNanTingLiXuanZeAnswerVo(questionRemote.id)
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_JI_NAN_TING_LI_XUAN_ZE

    override fun getRootAnimatorView(): View? {
        return rootStatusChangeLayout
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Intro and guide text start visible and the choice panel stays hidden until a
        // reading-prepare step shows it.
        tvIntroduce?.visibility = View.VISIBLE
        tvGuide?.visibility = View.VISIBLE
        choiceTextLayout?.visibility = View.GONE
        // 状态监听
        answerStatusView?.addStatusCallBack(statusListener)
        buildStatusList()
    }

    private fun buildStatusList() {
        // Clearing first keeps a repeated call from stacking a second copy of the flows.
        statusList.clear()
        // 引导
        val guideDuration = getAudioDuration(GuideEnum.JiNanTingLiXuanZeIntro.audioUri.toString()) + delayMillis
        statusList.add(
            EAudioAnswerStatusView.StatusFlow(
                3,
                guideDuration,
                GuideEnum.JiNanTingLiXuanZeIntro.guideBottomTips,
                GuideEnum.JiNanTingLiXuanZeIntro.audioUri.toString(),
                null,
                GuideEnum.JiNanTingLiXuanZeIntro
            )
        )

        // Each prepare flow carries its sub-question as extra, which the listener reads to fill
        // the choice panel.
        questionVo.subQuestions.forEach {
            statusList.add(
                EAudioAnswerStatusView.StatusFlow(
                    status = 4,
                    duration = readPrepareDuration,
                    text = "阅题准备",
                    filePath = getDiUri().toString(),
                    extra = it
                )
            )
            // 播放原声和答题依次打散使用
            it.content!!.parts!!.forEach { part ->
                val audioId = part.textOptionsPart?.ask?.audioId
                // The ask audio id may be null when a part has no text-options ask.
                val audioUrl = getAudioUriString(audioId)
                // 该状态的时长 取决于原声播放的时长
                val originalAudioDuration = getAudioDurationById(audioId)
                statusList.add(
                    EAudioAnswerStatusView.StatusFlow(
                        5,
                        originalAudioDuration,
                        "播放原声",
                        audioUrl,
                        ""
                    )
                )
                statusList.add(
                    EAudioAnswerStatusView.StatusFlow(
                        8,
                        answerDuration,
                        "答题",
                        "",
                        ""
                    )
                )
            }
        }
        statusList.add(getStatusEnd())
        statusList.add(getStatusEnd())
    }

    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        questionVo.subQuestions.forEach {
            // Reading the first part makes a sub-question with missing content, missing parts or
            // no parts throw here, before the base check runs.
            it.content!!.parts!![0]
        }
        return super.checkValidQuestion()
    }

    override fun onSubmitClick() {
        super.onSubmitClick()
        // Logged after the base submit handling has run.
        this.umsAction(UmsAction.CLICK_SUBMIT_QUESTION)
    }
}
