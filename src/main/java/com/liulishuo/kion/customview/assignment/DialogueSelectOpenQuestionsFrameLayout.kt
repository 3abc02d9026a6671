/*
 * Shows one or two numbered dialogue questions inside this FrameLayout, with each answer in gray
 * on the line below its black question text. Each show method clears the current children,
 * inflates its own layout into this view, sets the number labels and builds the styled text with
 * SpanUtils. Later calls replace whatever an earlier call showed.
 */
package com.liulishuo.kion.customview.assignment

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.util.SpanUtils

/**
 * JvmOverloads generates the two-argument constructor used by XML inflation, with defStyleAttr
 * defaulting to 0.
 */
class DialogueSelectOpenQuestionsFrameLayout @JvmOverloads
constructor(context: Context, attributeSet: AttributeSet ?, @AttrRes defStyleAttr: Int = 0)
    : FrameLayout(context, attributeSet, defStyleAttr) {

    // Both colors are resolved on first use and then kept for the life of the view.
    private val colorGray by lazy { ContextCompat.getColor(context, R.color.colorTextGray) }
    private val colorBlack by lazy { ContextCompat.getColor(context, R.color.colorTextBlack) }

    // The two questions get consecutive numbers, so a positionInSubQuestion of 3 gives the labels
    // "3." and "4.".
    fun show2Question(positionInSubQuestion: Int, questionText1: String?, answerText1: String?, questionText2: String?, answerText2: String?) {
        // Clearing first means only one inflated layout exists, so the findViewById calls below
        // resolve to the new views.
        removeAllViews()
        val layout = LayoutInflater.from(context).inflate(R.layout.view_question_two, this)
        val tvNumber1 = layout.findViewById<TextView>(R.id.tvNumber1)
        val tvContent1 = layout.findViewById<TextView>(R.id.tvContent1)
        val tvNumber2 = layout.findViewById<TextView>(R.id.tvNumber2)
        val tvContent2 = layout.findViewById<TextView>(R.id.tvContent2)
        tvNumber1.text = String.format("%d.", positionInSubQuestion)
        tvNumber2.text = String.format("%d.", positionInSubQuestion + 1)

        // If a question text is null, its content view keeps the text from the layout, and its
        // answer is not shown.
        questionText1?.let {
            SpanUtils.with(tvContent1)
                    .append(it).setForegroundColor(colorBlack)
                    .appendLine()
                    .append(answerText1).setForegroundColor(colorGray)
                    .create()
        }
        questionText2?.let {
            SpanUtils.with(tvContent2)
                    .append(it).setForegroundColor(colorBlack)
                    .appendLine()
                    .append(answerText2).setForegroundColor(colorGray)
                    .create()
        }
    }

    fun show1Question(index: Int, questionText: String?, answerText: String?) {
        removeAllViews()
        val layout = LayoutInflater.from(context).inflate(R.layout.view_question_one, this)
        val tvNumber = layout.findViewById<TextView>(R.id.tvNumber)
        val tvContent = layout.findViewById<TextView>(R.id.tvContent)
        // Unlike show2Question, this label ends with a space, so an index of 2 gives "2. ".
        tvNumber.text = "$index. "
        questionText?.let {
            SpanUtils.with(tvContent)
                    .append(it).setForegroundColor(colorBlack)
                    .appendLine()
                    .append(answerText).setForegroundColor(colorGray)
                    .create()
        }
    }

}
