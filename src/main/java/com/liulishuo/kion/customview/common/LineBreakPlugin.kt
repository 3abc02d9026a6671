package com.liulishuo.kion.customview.common

import i.a.a.y
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonVisitor

class LineBreakPlugin internal constructor(): AbstractMarkwonPlugin() {
    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        // Maps y nodes to LineBreakVisitor for every Markwon instance using this plugin.
        builder.on(y::class.java, LineBreakVisitor)
    }
}
