/*
 * Return hook after original-audio playback; it calls autoNextStatus.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

class PlayOriginalReturnCallback(private val fragment: RaChunkingFragment) : () -> Unit {
    override fun invoke() {
        fragment.autoNextStatus()
    }
}
