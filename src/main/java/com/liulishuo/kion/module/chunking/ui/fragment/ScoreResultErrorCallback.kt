/*
 * When the mark-and-bot request fails, the fragment skips ahead to the next sentence.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

class ScoreResultErrorCallback(private val parent: ScoreResultCallback) : () -> Unit {
    override fun invoke() {
        parent.fragment.startNextSentence()
    }
}
