/*
 * Drives the download progress view from the question-loading state. Once loading succeeds, it
 * builds the question pages. A null state is ignored. On SUCCESS the page setup runs only if the
 * view model already holds questions; otherwise only the status changes.
 */
package com.liulishuo.kion.module.question.assignment.activity.assignment

import androidx.lifecycle.Observer
import com.liulishuo.kion.base.viewmodel.UIStatus
import com.liulishuo.kion.base.viewmodel.ViewState
import com.liulishuo.kion.customview.DownloadProgressStatusView

internal class ProgressStatusObserver(
        private val activity: BaseAssignmentV2Activity
) : Observer<ViewState<Int>> {
    override fun onChanged(viewState: ViewState<Int>?) {
        viewState?.run {
            when (status) {
                UIStatus.LOADING -> activity.downloadView.run {
                    currentStatus = DownloadProgressStatusView.loadingStatus()
                    // A LOADING state without data shows zero progress.
                    updateProgress(data ?: 0)
                }
                UIStatus.ERROR -> activity.downloadView.currentStatus = DownloadProgressStatusView.errorStatus()
                UIStatus.SUCCESS -> {
                    activity.downloadView.currentStatus = DownloadProgressStatusView.successStatus()
                    val questions = activity.assignmentViewModel.questionsLiveData.value
                    if (questions != null) {
                        // The index is clamped before the pages are built, so the default question
                        // stays within range. For example, a saved index of 12 with a last index
                        // of 9 becomes 9.
                        if (activity.currentIndex > activity.getLastQuestionIndex()) {
                            activity.currentIndex = activity.getLastQuestionIndex()
                        }
                        // 初始化ViewPager
                        activity.initFragments(questions)
                        // 滑动ViewPage到指定position
                        activity.showDefaultQuestionUI()
                        // 答题卡
                        activity.answerSheetView?.initQuestionData(activity.getQuestionBeanList())
                    }
                }
            }
        }
    }
}
