/*
 * Shows scored words as one run of text, tinting each word by its score and joining the words with
 * spaces through SpanUtils.
 */
package com.liulishuo.kion.customview.textview

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.chunking.WordScoreResp
import com.liulishuo.kion.util.SpanUtils

import kotlin.jvm.JvmOverloads

class MultiColorTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    @AttrRes defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    private val colorTextBlack = ContextCompat.getColor(context, R.color.colorTextBlack)
    private val colorTextBlue = ContextCompat.getColor(context, R.color.colorTextBlue)
    private val colorTextRed = ContextCompat.getColor(context, R.color.colorTextRed)

    fun showText(list: List<WordScoreResp>?) {
        val builder: SpanUtils = SpanUtils.with(this)
        // Below 60 gives red, 60 to 79 gives blue, and 80 or more gives black; for example, 59 is
        // red and 60 is blue.
        fun getColor(score: Int): Int = when {
            score < 60 -> colorTextRed
            score < 80 -> colorTextBlue
            else -> colorTextBlack
        }
        //todo 判断标点符号 现在必须添加空格 找方法 禁用空格
        list?.forEach {
            // A space follows every word, so the text ends with a trailing space.
            builder
                .append(it.word)
                .setForegroundColor(getColor(it.score))
                .append(" ")
        }
        // Runs even for a null or empty list, with nothing appended.
        builder.create()
    }


}
