/*
 * Runs block with a new DisposableStack and flushes it in finally, even when block throws.
 */
package com.liulishuo.russell.internal

internal inline fun <T> withScope(block: (DeferStack) -> T): T {
    val scope = DisposableStack()
    try {
        return block(scope)
    } finally {
        scope.flush()
    }
}
