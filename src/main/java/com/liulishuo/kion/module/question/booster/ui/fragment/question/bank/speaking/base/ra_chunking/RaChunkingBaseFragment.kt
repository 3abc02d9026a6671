/*
 * Base for read-after chunking bank questions: it builds ReadAfter2 question and answer objects
 * from one server QuestionBean, sets a 60 s warning and 90 s timeout, re-enables lesson autoplay
 * on every resume, and closes the host activity when an SRChunkingFinishEvent arrives.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.ra_chunking

import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo.ReadAfter2AnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo.ReadAfter2QuestionVo
import com.liulishuo.kion.module.question.base.booster.bank.BankQuestionFragment
import com.liulishuo.kion.util.eventbus.eventmodel.SRChunkingFinishEvent
import com.liulishuo.kion.util.lesson.CurrentLessonState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class RaChunkingBaseFragment : BankQuestionFragment<ReadAfter2QuestionVo, ReadAfter2AnswerVo>() {

    /**
     * 警告
     */
    private val warningDelayMs = 60000L

    /**
     * 超时。
     */
    private val timeoutMs = 90000L

    /**
     * The second-stage limit is the 60,000 ms warning delay and the third-stage limit below is the
     * 90,000 ms timeout, so the warning comes 30 s before the timeout.
     */
    override val secondTimeoutMillis: Long
        get() = warningDelayMs

    override val thirdTimeoutMillis: Long
        get() = timeoutMs

    /**
     * True because this class declares an EventBus subscriber method below.
     */
    override val enableEventBus: Boolean
        get() = true

    /**
     * Delivered on the main thread; any SRChunkingFinishEvent finishes the host activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishSRChunkingEvent(event: SRChunkingFinishEvent) {
        _mActivity.finish()
    }

    override fun onResume() {
        super.onResume()
        // Set after super.onResume on each resume, so returning to this fragment turns autoplay
        // back on even if it was switched off meanwhile.
        CurrentLessonState.autoPlayEnabled = true
    }

    /**
     * The answer and the question are each built from the same QuestionBean.
     */
    override fun buildAnswer(questionRemote: QuestionBean): ReadAfter2AnswerVo = ReadAfter2AnswerVo.create(questionRemote)

    override fun buildQuestion(questionRemote: QuestionBean): ReadAfter2QuestionVo = ReadAfter2QuestionVo.create(questionRemote)

    override fun isTimeMachineEnabled(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
