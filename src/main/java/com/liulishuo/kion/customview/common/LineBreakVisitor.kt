package com.liulishuo.kion.customview.common

import i.a.a.y
import io.noties.markwon.MarkwonVisitor

/**
 * Stateless singleton, so one instance is shared by every Markwon visitor.
 */
internal object LineBreakVisitor: MarkwonVisitor.NodeVisitor<y> {
    override fun visit(visitor: MarkwonVisitor, node: y) {
        visitor.kg()
    }
}
