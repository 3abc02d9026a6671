/*
 * Delivers one summaries result into viewModel.viewStatus. Success becomes SucceedState, while a
 * failure is logged under the view model's tagName and becomes FailureState. The subscription is
 * added to compositeDisposable so it is disposed with the ViewModel.
 */
package com.liulishuo.kion.assignment.summary

import com.liulishuo.kion.data.server.home.SummariesModel
import com.liulishuo.kion.util.LogUtil
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class SummariesObserver(private val viewModel: SummaryViewModel) : SingleObserver<SummariesModel> {

    override fun onSuccess(summariesModel: SummariesModel) {
        viewModel.viewStatus.value = ViewStatus.SucceedState(summariesModel)
    }

    override fun onError(e: Throwable) {
        LogUtil.errorTagged(viewModel.tagName, "e = $e")
        viewModel.viewStatus.value = ViewStatus.FailureState(e)
    }

    override fun onSubscribe(d: Disposable) {
        viewModel.compositeDisposable.add(d)
    }
}
