/*
 * Receives the single TraceItem from a network debug run. On success it adds the item to the
 * adapter, shows the copy view and hides the progress view; errors are only logged.
 */
package com.liulishuo.kion.module.setting.activity

import android.view.View
import com.liulishuo.kion.util.LogUtil
import io.reactivex.observers.DisposableSingleObserver

internal class DebugNetworkObserver(
        private val activity: DebugNetworkActivity,
        private val adapter: MyAdapter,
        private val copyView: View,
        private val progressView: View) : DisposableSingleObserver<TraceItem>() {

    override fun onSuccess(t: TraceItem) {
        adapter.addData(t)
        copyView.visibility = View.VISIBLE
        progressView.visibility = View.GONE
    }

    override fun onError(e: Throwable) {
        LogUtil.errorTagged("DebugNetworkActivity", "network debug error", e)
    }
}
