package com.liulishuo.kion.module.home.fragment.first

import androidx.lifecycle.Observer
import com.liulishuo.kion.assignment.summary.ViewStatus

internal class HomeworkStateObserver<T>(
    private val fragment: MyHomeworkFragment
) : Observer<ViewStatus> {
    /**
     * Only success and failure reach the fragment. A null status is ignored.
     */
    override fun onChanged(status: ViewStatus?) {
        when (status) {
            is ViewStatus.SucceedState -> {
                fragment.showSummaries(status.summaries)
            }
            is ViewStatus.FailureState -> {
                fragment.showError(status.error)
            }
        }
    }
}
