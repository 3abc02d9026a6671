/*
 * A zero-argument callback that only moves the given fragment to its next status.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

class ReturnToStartCallback(val fragment: RaChunkingFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.autoNextStatus()
    }
}
