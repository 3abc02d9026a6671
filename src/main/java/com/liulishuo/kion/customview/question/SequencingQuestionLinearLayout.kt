/*
 * Builds a sequencing question: the inflated layout holds one column of lettered option rows and
 * one of numbered answer rows. show() rebuilds the option rows, putting each option in the slot
 * given by its one-based showNo, then adds one answer row per question part. Each answer row
 * offers as many choices as there are parts and passes the part id, with the value its choice
 * callback gives, to selectBlock. The lazy lookups of the two containers work only because init
 * inflates the layout first.
 */
package com.liulishuo.kion.customview.question

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.util.StringFormatUtil

class SequencingQuestionLinearLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attributeSet, defStyleAttr) {
    private val rootQuestionView by lazy<LinearLayoutCompat> { findViewById(R.id.rootQuestionView) }
    private val rootAnswerView by lazy<LinearLayoutCompat> { findViewById(R.id.rootAnswerView) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_question_sequecing, this, true)
    }

    fun show(
        questionList: List<QuestionPartBean>, selectBlock: (String, Int) -> Unit
    ) {
        // step.1 选择题
        val views = arrayOfNulls<View>(questionList.size)
        // Clearing first lets show() be called again without stacking duplicate rows.
        rootQuestionView.removeAllViews()
        val size = questionList.size
        questionList.forEachIndexed { index, bean ->
            val currentIndex = index
            val layoutQuestion = View.inflate(context, R.layout.item_sequecing_question, null)
            val showNo = bean.sequencingPart?.option?.showNo?.minus(1)
            // A showNo of 3 becomes slot 2; a missing or non-positive showNo falls back to the
            // part's list position.
            val expectedIndex = if (showNo == null || showNo < 0) currentIndex else showNo
            layoutQuestion.findViewById<TextView>(R.id.tvNumber).text =
                expectedIndex.plus(65).toChar().toString() //ASCII 65=A
            layoutQuestion.findViewById<TextView>(R.id.tvContent).text =
                bean.sequencingPart?.option?.text
            views[expectedIndex] = layoutQuestion
        }
        // Rows are added in slot order, not in list order.
        views.forEach {
            rootQuestionView.addView(it)
        }
        // step.2 回答部分
        rootAnswerView.removeAllViews()
        questionList.forEachIndexed { index, bean ->
            val answer = SingleChoiceSequencingTextLayout(context)
            answer.layoutParams =
                LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(0, 0, 0, 12.dpToPx())
                }
            // The first row passes 10, the second 11.
            answer.setQuestionNumber(StringFormatUtil.numberLabel(index + 11 - 1))
            answer.setChoices(size) {
                selectBlock(bean.id, it)
            }
            rootAnswerView.addView(answer)
        }
    }
}
