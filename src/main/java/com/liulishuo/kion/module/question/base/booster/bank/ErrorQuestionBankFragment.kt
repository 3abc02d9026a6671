/*
 * Fallback page for a question the client cannot show. It builds empty question and answer beans,
 * and shows a fixed tip together with the errorMessage recorded by the base class while reading
 * arguments. The loading hook and the step preparation do nothing here.
 */
package com.liulishuo.kion.module.question.base.booster.bank

import android.os.Bundle
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.data.local.assignment.questions.error.ErrorQuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean

class ErrorQuestionBankFragment : BoosterQuestionBankFragment<ErrorQuestionBean, ErrorQuestionBean>() {
    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_question_error

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val tvQuestionErrorTips = requireView().findViewById<TextView>(R.id.tvQuestionErrorTips)
        // errorMessage holds the exception message caught in restoreState, or "" if reading the
        // arguments succeeded.
        tvQuestionErrorTips.text = getString(R.string.question_error_tips, "该题型客户端暂不支持", errorMessage)
    }

    override fun buildQuestion(questionRemote: QuestionBean): ErrorQuestionBean {
        return ErrorQuestionBean()
    }

    override fun buildAnswer(questionRemote: QuestionBean): ErrorQuestionBean {
        return ErrorQuestionBean()
    }

    /**
     * Left empty, so submit or report calls show no loading indicator on this page.
     */
    override fun rendLoadingUI(enabled: Boolean) {
        // empty
    }
    override fun onPrepareQuestion() {
    }
}
