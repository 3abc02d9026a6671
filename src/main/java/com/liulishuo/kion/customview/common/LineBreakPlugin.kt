package com.liulishuo.kion.customview.common

import org.commonmark.node.SoftLineBreak
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonVisitor

class LineBreakPlugin internal constructor(): AbstractMarkwonPlugin() {
    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        // Maps soft line breaks to LineBreakVisitor for every Markwon instance using this plugin.
        builder.on(SoftLineBreak::class.java, LineBreakVisitor)
    }
}
