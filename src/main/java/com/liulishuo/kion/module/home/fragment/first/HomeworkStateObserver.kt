package com.liulishuo.kion.module.home.fragment.first

import androidx.lifecycle.Observer
import com.liulishuo.kion.domain.base.state.DataState

internal class HomeworkStateObserver<T>(
    private val fragment: MyHomeworkFragment
) : Observer<DataState> {
    /**
     * Only success and failure reach the fragment. A null or any other DataState is ignored.
     */
    override fun onChanged(status: DataState?) {
        when (status) {
            is DataState.SucceedState -> {
                fragment.showSummaries(status.summaries)
            }
            is DataState.FailureState -> {
                fragment.showError(status.error)
            }
        }
    }
}
