/*
 * Turns each soft line break into a forced new line, so single newlines in Markdown source render
 * as line breaks.
 */
package com.liulishuo.kion.customview.common

import org.commonmark.node.SoftLineBreak
import io.noties.markwon.MarkwonVisitor

internal object LineBreakVisitor: MarkwonVisitor.NodeVisitor<SoftLineBreak> {
    override fun visit(visitor: MarkwonVisitor, node: SoftLineBreak) {
        visitor.forceNewLine()
    }
}
