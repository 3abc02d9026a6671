/*
 * Loads assignment summaries and the grade-upgrade check, delivering both results on the main
 * thread; summaries go to viewStatus, while the upgrade check only triggers a callback.
 */
package com.liulishuo.kion.assignment.summary

import androidx.lifecycle.MutableLiveData
import com.liulishuo.kion.base.viewmodel.BaseViewModel
import com.liulishuo.kion.data.server.home.AssignmentStatusEnum
import com.liulishuo.kion.network.service.AssignmentRepository
import io.reactivex.android.schedulers.AndroidSchedulers

class SummaryViewModel : BaseViewModel() {
    val viewStatus = MutableLiveData<ViewStatus>()

    fun loadSummaries(page: Int, assignmentStatus: AssignmentStatusEnum) {
        // The page size is fixed at 10; SummariesObserver.onSubscribe tracks the disposable, so
        // nothing is added here.
        AssignmentRepository.getAssignmentSummaries(page, 10, assignmentStatus)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SummariesObserver(this))
    }

    fun checkGradeUpgrade(onSucceedBlock: () -> Unit) {
        // onSucceedBlock runs on the main thread, and only when confirmation is needed.
        compositeDisposable.add(
            AssignmentRepository.getGradeUpgradeCheck()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NeedConfirmConsumer(onSucceedBlock))
        )
    }
}
