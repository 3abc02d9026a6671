/*
 * Collects blocks to run later; DeferOps adds an explicit flush().
 */
package com.liulishuo.russell.internal

interface DeferStack {
    fun defer(block: () -> Unit)

    interface DeferOps : DeferStack {
        fun flush()
    }
}
