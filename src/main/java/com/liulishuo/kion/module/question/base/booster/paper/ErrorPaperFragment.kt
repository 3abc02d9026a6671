/*
 * Fallback for question types the client cannot render. It shows a tip naming the question's type
 * and builds empty question and answer beans, with no loading UI and no time statuses.
 */
package com.liulishuo.kion.module.question.base.booster.paper

import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.data.local.assignment.questions.error.ErrorQuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import kotlinx.android.synthetic.main.fragment_question_error.*

class ErrorPaperFragment : BoosterPaperFragment<ErrorQuestionBean, ErrorQuestionBean>() {
    override fun getUniqueLayoutId(): Int = R.layout.fragment_question_error

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        // The first format argument is a fixed Chinese message saying the client does not yet
        // support this question type.
        tvQuestionErrorTips.text =
                getString(R.string.question_error_tips,
                        "该题型客户端暂不支持",
                        questionRemoteBean.type
                )
    }

    // Left empty, so submitting shows no loading state here.
    override fun rendLoadingUI(loading: Boolean) {
    }

    override fun initTimeStatus() {
    }

    override fun buildAnswer(questionRemote: QuestionBean): ErrorQuestionBean = ErrorQuestionBean()

    override fun buildQuestion(questionRemote: QuestionBean): ErrorQuestionBean = ErrorQuestionBean()


}
