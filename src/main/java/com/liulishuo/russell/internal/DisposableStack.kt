/*
 * Stores deferred blocks and runs them newest first on flush, holding the instance lock.
 */
package com.liulishuo.russell.internal

import java.util.Stack

internal class DisposableStack : DeferStack.DeferOps {
    private val stack = Stack<() -> Unit>()

    override fun flush() {
        synchronized(this) {
            while (!stack.empty()) {
                // If a block throws, the flush stops and the blocks below it stay on the stack.
                stack.pop()()
            }
        }
    }

    override fun defer(block: () -> Unit) {
        synchronized(this) {
            stack.push(block)
        }
    }
}
