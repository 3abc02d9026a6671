/*
 * Each append moves start to the new piece's beginning, and each setter spans from start to the
 * current end, so a setter after appendLine also covers that newline. with, of and from, like
 * appendValue and foregroundColor, only forward to their counterparts.
 */
package com.liulishuo.kion.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView

/**
 * Builds a styled text for a TextView piece by piece: each setter styles the piece appended last,
 * and create() puts the whole text into the view.
 */
class SpanUtils private constructor(private val textView: TextView?) {

    companion object {
        @JvmStatic
        fun with(textView: TextView?) = SpanUtils(textView)

        @JvmStatic
        fun of(textView: TextView?) = with(textView)

        @JvmStatic
        fun from(textView: TextView?) = with(textView)
    }

    private val builder = SpannableStringBuilder()
    /**
     * Marks the beginning of the piece appended last; it is 0 before any append.
     */
    private var start = 0
    private var hasClickSpan = false

    fun append(text: CharSequence?): SpanUtils {
        start = builder.length
        builder.append(text ?: "")
        return this
    }

    fun appendValue(text: CharSequence?): SpanUtils = append(text)

    /**
     * appendLine("Hi").setBold() bolds indices 0 to 3, which is "Hi" plus the newline.
     */
    fun appendLine(text: CharSequence? = ""): SpanUtils {
        append(text)
        builder.append("\n")
        return this
    }

    private fun setSpan(span: Any): SpanUtils {
        // EXCLUSIVE_EXCLUSIVE keeps text appended later out of this span.
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setForegroundColor(color: Int): SpanUtils = setSpan(ForegroundColorSpan(color))

    fun foregroundColor(color: Int): SpanUtils = setForegroundColor(color)

    fun setBold(): SpanUtils = setSpan(StyleSpan(Typeface.BOLD))

    fun setUnderline(): SpanUtils = setSpan(UnderlineSpan())

    fun setClickSpan(span: ClickableSpan): SpanUtils {
        hasClickSpan = true
        return setSpan(span)
    }

    fun create(): SpannableStringBuilder {
        textView?.let {
            // Click spans respond to taps only with LinkMovementMethod, so it is set only when a
            // click span was added.
            if (hasClickSpan) it.movementMethod = LinkMovementMethod.getInstance()
            it.text = builder
        }
        // The builder is returned even when there is no view.
        return builder
    }
}
