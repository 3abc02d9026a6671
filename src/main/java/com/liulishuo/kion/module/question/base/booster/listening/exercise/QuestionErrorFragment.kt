/*
 * Shows a fixed tip plus the remote question's type in tvQuestionErrorTips, and builds an empty
 * ErrorQuestionBean for both question and answer. View binding, listeners and the loading UI do
 * nothing here.
 */
package com.liulishuo.kion.module.question.base.booster.listening.exercise

import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.data.local.assignment.questions.error.ErrorQuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import kotlinx.android.synthetic.main.fragment_question_error.*

class QuestionErrorFragment : BoosterListeningExerciseFragment<ErrorQuestionBean, ErrorQuestionBean>() {
    override fun getUniqueLayoutId(): Int = R.layout.fragment_question_error

    override fun bindViews() {
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        // The two format arguments fill R.string.question_error_tips: the fixed message, then the
        // type of questionRemoteBean taken from the base class.
        tvQuestionErrorTips.text = getString(
                R.string.question_error_tips, "该题型客户端暂不支持", questionRemoteBean.type
        )
    }

    override fun bindListeners() {
    }

    // Both builders ignore questionRemote and return a new empty bean on each call.
    override fun buildQuestion(questionRemote: QuestionBean): ErrorQuestionBean {
        return ErrorQuestionBean()
    }

    override fun buildAnswer(questionRemote: QuestionBean): ErrorQuestionBean {
        return ErrorQuestionBean()
    }

    override fun rendLoadingUI(isInternetError: Boolean) {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
