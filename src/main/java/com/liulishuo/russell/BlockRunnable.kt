/*
 * Adapts a Kotlin lambda to Runnable, invoking the block on each run.
 */
package com.liulishuo.russell

internal class BlockRunnable(private val block: () -> Unit) : Runnable {
    override fun run() {
        block()
    }
}
