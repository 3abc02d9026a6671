/*
 * Forwards each word-score result from the stream to the callback given at construction, without
 * changing any view-model state.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import com.liulishuo.kion.data.server.chunking.MarkWordScoreBean
import io.reactivex.functions.Consumer

internal class MarkWordScoreConsumer(
    private val onSucceedBlock: (markWordScore: MarkWordScoreBean) -> Unit
) : Consumer<MarkWordScoreBean> {
    override fun accept(it: MarkWordScoreBean) {
        onSucceedBlock(it)
    }
}
