/*
 * Turns any Throwable from a chunking stream into a ChunkingError status on the view model's
 * resultLiveData, keeping the throwable.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import io.reactivex.functions.Consumer

internal class ChunkingErrorConsumer(private val viewModel: ChunkingViewModel) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // No retry action is offered, unlike DownloadResourceError.
        viewModel.resultLiveData.value = ChunkingViewStatus.ChunkingError(t)
    }
}
