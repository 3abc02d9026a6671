/*
 * Renders Markdown strings into this text view through one Markwon instance per view, built with
 * plugins for soft line breaks, core node rendering and link movement.
 */
package com.liulishuo.kion.customview.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import io.noties.markwon.Markwon
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.movement.MovementMethodPlugin

class CommonMarkdownTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    private val markwon: Markwon = Markwon.builder(context)
        .run {
            usePlugin(LineBreakPlugin())
            usePlugin(CorePlugin.create())
            usePlugin(MovementMethodPlugin.create())
            build()
        }

    fun setMarkdown(markdown: String? = "") {
        // Null or empty input skips Markwon and is assigned directly, so a call with no argument
        // clears the text.
        if (markdown.isNullOrEmpty())
            text = markdown
        else
            markwon.setMarkdown(this, markdown)
    }
}
