/*
 * Publishes a ChunkingError that wraps the received throwable on resultLiveData, with no retry
 * action.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import io.reactivex.functions.Consumer

internal class ChunkingErrorStateConsumer(private val viewModel: ChunkingViewModel) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        viewModel.resultLiveData.value = ChunkingViewStatus.ChunkingError(t)
    }
}
