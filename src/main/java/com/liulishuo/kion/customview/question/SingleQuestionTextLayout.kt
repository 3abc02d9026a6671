/*
 * A text view that shows a question stem on a rounded white background. setQuestionWithIndex puts
 * a gray number label and two spaces before the stem and keeps the view's current padding, color
 * and size. The other two setters first apply 20dp padding, black 20sp text and vertical
 * centering. They then write the stem, one with two leading spaces and one without.
 */
package com.liulishuo.kion.customview.question

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.util.SpanUtils
import com.liulishuo.kion.util.StringFormatUtil

/**
 * [SingleQuestionTextLayout] 文本题干
 */
class SingleQuestionTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatTextView(context, attrs, defStyle) {

    /**
     * Colors and padding are resolved once, at construction, from the context's resources.
     */
    private val colorGray = ContextCompat.getColor(context, R.color.colorTextGray)
    private val colorBlack = ContextCompat.getColor(context, R.color.colorTextBlack)
    private val padding20 = 20.dpToPx()

    init {
        setBackgroundResource(R.drawable.common_round16_white)
    }

    fun setQuestionWithIndex(id: Int, stem: String?) {
        // SpanUtils builds the text as spans and sets it on this view, replacing whatever text was
        // shown before.
        SpanUtils.with(this)
                .append(StringFormatUtil.numberLabel(id))
                .foregroundColor(colorGray)
                .append("  ")
                .append(stem)
                .create()
    }

    fun setQuestionText(stem: String?) {
        // Padding is set on every call, which overwrites any padding given in XML or by an earlier
        // call.
        setPadding(padding20, padding20, padding20, padding20)
        setTextColor(colorBlack)
        gravity = Gravity.CENTER_VERTICAL
        // Assigning textSize uses sp units, so the stem renders at 20sp.
        textSize = 20f

        SpanUtils.with(this)
                .foregroundColor(colorGray)
                .append("  ")
                .append(stem)
                .create()
    }

    fun setQuestionTextNoSpace(stem: String?) {
        // These setup steps are the same as in setQuestionText. Only the spans differ, because no
        // leading spaces come before the stem.
        setPadding(padding20, padding20, padding20, padding20)
        setTextColor(colorBlack)
        gravity = Gravity.CENTER_VERTICAL
        textSize = 20f

        SpanUtils.with(this)
                .foregroundColor(colorGray)
                .append(stem)
                .create()
    }


}
