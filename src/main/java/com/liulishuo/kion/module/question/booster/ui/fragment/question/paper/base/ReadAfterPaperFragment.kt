/*
 * Base for read-after paper fragments that turns a server QuestionBean into read-after question
 * and answer values and shows the question text as markdown. The record-answer base class decides
 * when these hooks run. Here each builder only delegates to the value class's create factory, and
 * the layout hook names the resource whose synthetic import supplies mdTextView.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.base

import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.common.CommonMarkdownTextView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo.ReadAfter2AnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo.ReadAfter2QuestionVo
import com.liulishuo.kion.module.question.base.booster.paper.BaseRecordAnswerFragment
import kotlinx.android.synthetic.main.fragment_booster_paper_base_read_after_2.*

abstract class ReadAfterPaperFragment : BaseRecordAnswerFragment<ReadAfter2QuestionVo, ReadAfter2AnswerVo>() {

    override fun buildAnswer(questionRemote: QuestionBean): ReadAfter2AnswerVo {
        return ReadAfter2AnswerVo.create(questionRemote)
    }

    override fun buildQuestion(questionRemote: QuestionBean): ReadAfter2QuestionVo {
        return ReadAfter2QuestionVo.create(questionRemote)
    }

    // This layout must contain mdTextView, because initView reaches it through the matching
    // synthetic import.
    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_booster_paper_base_read_after_2
    }

    // Calls the base first so its setup finishes before the text is set. The cast throws if
    // mdTextView is not a CommonMarkdownTextView, and questionVo must already be built by this
    // point.
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        (mdTextView as CommonMarkdownTextView).setMarkdown(questionVo.text)
    }

}
