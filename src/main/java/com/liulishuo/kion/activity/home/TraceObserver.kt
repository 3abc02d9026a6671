/*
 * Receives each host's TraceItem on the main thread and appends it to the adapter.
 */
package com.liulishuo.kion.activity.home

import android.view.View
import com.liulishuo.kion.util.LogUtil
import io.reactivex.observers.DisposableSingleObserver

class TraceObserver(
        private val activity: DebugNetworkActivity,
        private val adapter: MyAdapter,
        private val copyView: View,
        private val progressView: View) : DisposableSingleObserver<TraceItem>() {

    override fun onSuccess(traceItem: TraceItem) {
        showTraceItem(traceItem)
    }

    override fun onError(e: Throwable) {
        LogUtil.e("DebugNetworkActivity", "network debug error", e)
    }

    /**
     * The first success shows the copy button and hides the progress view. Failures are only
     * logged, so if every host fails the progress view stays up.
     */
    private fun showTraceItem(traceItem: TraceItem) {
        adapter.addData(traceItem)
        copyView.visibility = View.VISIBLE
        progressView.visibility = View.GONE
    }
}
