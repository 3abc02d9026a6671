/*
 * Finish callback that stops the given fragment's recorder when invoked.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

class RetryRecognitionAction(private val fragment: RaChunkingFragment): () -> Unit {
    override fun invoke() {
        fragment.stopLingoRecord()
    }
}
