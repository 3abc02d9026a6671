/*
 * Keeps defer and cancel callbacks in copy-on-write lists and runs them in registration order when
 * the matching clear method is called.
 */
package com.liulishuo.russell.api.coroutine

import java.util.concurrent.CopyOnWriteArrayList

internal class CallbackStack : Stack.Ops {
    val onCancelBlocks: CopyOnWriteArrayList<() -> Unit> = CopyOnWriteArrayList()
    val deferBlocks: CopyOnWriteArrayList<() -> Unit> = CopyOnWriteArrayList()

    override fun defer(block: () -> Unit) {
        deferBlocks.add(block)
    }

    override fun onCancel(block: () -> Unit) {
        onCancelBlocks.add(block)
    }

    override fun clearDefers() {
        // Blocks stay in the list after running, so calling this again runs them all again.
        deferBlocks.forEach { it.invoke() }
    }

    override fun clearOnCancellations() {
        onCancelBlocks.forEach { it.invoke() }
    }
}
