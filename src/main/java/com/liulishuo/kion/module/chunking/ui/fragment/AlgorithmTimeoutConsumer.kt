/*
 * Runs when the timer from stopLingoRecord fires: it takes the listener off the current processor,
 * then reports an AlgorithmNetError for the request id captured when that timer started.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.util.error.KionError
import io.reactivex.functions.Consumer

internal class AlgorithmTimeoutConsumer(private val fragment: BaseChunkingAlgorithmFragment,
                                        private val requestId: String) : Consumer<Long> {

    override fun accept(t: Long?) {

        //算法请求回调没有及时返回的话，结束当前本地算法请求回调监听
        fragment.clearAlgorithmCallback()
        //最后提示算法请求超时
        fragment.doOnAlgorithmError(requestId, KionError.AssignmentError.AlgorithmNetError(Throwable("alg timeOut more than 20")))

    }

}
