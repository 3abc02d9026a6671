/*
 * Shows one or two numbered question-and-answer entries by rebuilding its children on every call.
 * Each show method clears the layout, inflates a one-entry or two-entry layout into itself, writes
 * the number labels, and builds styled content with the question in black, a line break, then the
 * answer in gray. The two colours are resolved once, on first use, and both methods share them.
 * Each call fully replaces the previous content, so the methods can be called in any order.
 */
package com.liulishuo.kion.customview.question

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.util.SpanUtils
import com.liulishuo.kion.util.StringFormatUtil

class DialogueSelectOpenQuestionsFrameLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Lazy, so the colour lookup waits until the first styled text is built and is then reused by
     * both show methods.
     */
    private val colorGray by lazy {
        ContextCompat.getColor(context, R.color.colorTextGray)
    }
    private val colorBlack by lazy {
        ContextCompat.getColor(context, R.color.colorTextBlack)
    }

    fun showTwoQuestions(
        positionInSubQuestion: Int,
        questionText1: String?,
        answerText1: String?,
        questionText2: String?,
        answerText2: String?
    ) {
        // Clearing first keeps repeated calls from stacking layouts; inflating with this as root
        // attaches the layout here and returns this view, so the lookups below search it.
        removeAllViews()
        val view = LayoutInflater.from(context).inflate(R.layout.view_question_two, this)
        val tvNumber1 = view.findViewById<TextView>(R.id.tvNumber1)
        val tvContent1 = view.findViewById<TextView>(R.id.tvContent1)
        val tvNumber2 = view.findViewById<TextView>(R.id.tvNumber2)
        val tvContent2 = view.findViewById<TextView>(R.id.tvContent2)
        // Labels are consecutive: positionInSubQuestion 3 gives "3." and "4.".
        tvNumber1.text = String.format("%d.", positionInSubQuestion)
        tvNumber2.text = String.format("%d.", positionInSubQuestion + 1)
        // With a null question the content view keeps its inflated text, and the answer is not
        // shown even when it is present.
        if (questionText1 != null) {
            SpanUtils.with(tvContent1)
                .append(questionText1)
                .setForegroundColor(colorBlack)
                .appendLine()
                .append(answerText1)
                .setForegroundColor(colorGray)
                .create()
        }
        if (questionText2 != null) {
            SpanUtils.with(tvContent2)
                .append(questionText2)
                .setForegroundColor(colorBlack)
                .appendLine()
                .append(answerText2)
                .setForegroundColor(colorGray)
                .create()
        }
    }

    fun showOneQuestion(index: Int, questionText: String?, answerText: String?) {
        removeAllViews()
        val view = LayoutInflater.from(context).inflate(R.layout.view_question_one, this)
        val tvNumber = view.findViewById<TextView>(R.id.tvNumber)
        val tvContent = view.findViewById<TextView>(R.id.tvContent)
        // This label comes from StringFormatUtil.numberLabel rather than the "%d." format used for
        // two entries.
        tvNumber.text = StringFormatUtil.numberLabel(index)
        if (questionText != null) {
            SpanUtils.with(tvContent)
                .append(questionText)
                .setForegroundColor(colorBlack)
                .appendLine()
                .append(answerText)
                .setForegroundColor(colorGray)
                .create()
        }
    }
}
