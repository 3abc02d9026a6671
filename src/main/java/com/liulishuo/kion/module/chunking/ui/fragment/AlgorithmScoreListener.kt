/*
 * Passes algorithm scoring callbacks on to a chunking fragment. Sending end-of-speech shows the
 * loading UI. A score and an error each first cancel the fragment's algorithm timeout, then hand
 * off: the score goes to the supplied lambda and the error goes to the fragment.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo
import com.liulishuo.kion.util.algorithm.AlgorithmCallback
import com.liulishuo.kion.util.error.KionError

class AlgorithmScoreListener(val fragment: BaseChunkingAlgorithmFragment, val onScoreResult: (requestId: String, conf: BaseAlgorithmVo, scoreResponseBase64: String) -> Unit) : AlgorithmCallback {

    override fun onEosSent(requestId: String) {
        // Skips the loading UI once the hosting activity is finishing.
        if (fragment._mActivity.isFinishing) return
        fragment.showLoadingUI()
    }

    override fun onScoreReceived(
            requestId: String,
            baseAlgorithmVo: BaseAlgorithmVo,
            scoreResponseBase64: String
    ) {
        fragment.cancelAlgorithmTimeout()
        onScoreResult.invoke(requestId, baseAlgorithmVo, scoreResponseBase64)
    }

    override fun onError(requestId: String, error: KionError.AssignmentError) {
        fragment.cancelAlgorithmTimeout()
        fragment.doOnAlgorithmError(requestId, error)
    }
}
