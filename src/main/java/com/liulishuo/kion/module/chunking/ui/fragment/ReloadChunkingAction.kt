/*
 * Callback that advances the read-along fragment to its next status.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

class ReloadChunkingAction(private val action: ReadAlongAction):
        () -> Unit {
    override fun invoke() {
        action.fragment.autoNextStatus()
    }
}
