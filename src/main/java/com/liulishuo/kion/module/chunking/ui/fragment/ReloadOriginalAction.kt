/*
 * Callback that advances a PlayOriginalAction's fragment to its next status.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

class ReloadOriginalAction(private val action: PlayOriginalAction):
        () -> Unit {
    override fun invoke() {
        action.fragment.autoNextStatus()
    }
}
