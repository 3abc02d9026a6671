/*
 * Placeholder fragment for question types the client cannot show. It displays an error tip naming
 * the remote question type, builds empty question and answer beans, and turns question-view setup
 * and the loading indicator into no-ops.
 */
package com.liulishuo.kion.module.question.base.booster.listening.furtherlearn

import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.data.local.assignment.questions.error.ErrorQuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import kotlinx.android.synthetic.main.fragment_question_error.*

/**
 * 听力巩固与延展的错误界面
 */
class ErrorFurtherLearnFragment : BaseFurtherLearnFragment2<ErrorQuestionBean, ErrorQuestionBean>() {

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        // Formats the tip resource with a fixed message and the remote question's type.
        tvQuestionErrorTips.text =
            getString(R.string.question_error_tips, "该题型客户端暂不支持", questionRemoteBean.type)
    }

    override fun initQuestionView() {
        // 不支持的题型没有题目视图需要初始化
    }

    override fun buildQuestion(questionRemote: QuestionBean): ErrorQuestionBean = ErrorQuestionBean()

    override fun buildAnswer(questionRemote: QuestionBean): ErrorQuestionBean = ErrorQuestionBean()

    override fun getUniqueLayoutId(): Int = R.layout.fragment_question_error

    // Empty, so a submitAnswers call from the base class shows no loading state here.
    override fun rendLoadingUI(loading: Boolean) {
    }
}
