/*
 * Fallback question fragment that displays a tip naming the question type instead of a real
 * question. Every hook is a no-op, and every builder returns an empty ErrorQuestionBean, so
 * nothing is validated, restored or timed here.
 */
package com.liulishuo.kion.module.question.base.assignment

import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.data.local.assignment.questions.error.ErrorQuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import kotlinx.android.synthetic.main.fragment_question_error.*

class ErrorQuestionFragment : BaseAssignmentQuestionFragment<ErrorQuestionBean, ErrorQuestionBean>() {
    // This override is empty, so the base class's loading dialog is never shown or dismissed for
    // this fragment.
    override fun rendLoadingUI(show: Boolean) {

    }

    override fun applySubmittedAnswer(submittedAnswerVo: ErrorQuestionBean) {

    }

    override fun initTimeStatus() {

    }

    override fun createQuestionVo(
        questionRemote: QuestionBean,
        submittedAnswerRealm: SubmitQuestionAnswerRealm
    ): ErrorQuestionBean {
        // Stored submissions are ignored, and the empty bean gives applySubmittedAnswer nothing to
        // display.
        return ErrorQuestionBean()
    }

    override fun buildQuestion(questionRemote: QuestionBean): ErrorQuestionBean {
        return ErrorQuestionBean()
    }

    override fun buildAnswer(questionRemote: QuestionBean): ErrorQuestionBean {
        return ErrorQuestionBean()
    }

    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_question_error
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The fixed message and the remote question type are inserted into the question_error_tips
        // format string.
        tvQuestionErrorTips.text = getString(R.string.question_error_tips, "该题型客户端暂不支持", questionRemoteBean.type)
    }
}
