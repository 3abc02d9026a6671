/*
 * Recording finish callback for retries that stops the fragment's recorder.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

class RetryAnswerAction(private val retry: SentenceRetryHandler): () -> Unit {
    override fun invoke() {
        retry.fragment.stopLingoRecord()
    }
}
