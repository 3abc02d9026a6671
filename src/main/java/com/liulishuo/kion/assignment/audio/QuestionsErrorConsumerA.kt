/*
 * Reports any question-loading failure as ViewState.error() on progressLiveData, ignoring the
 * throwable; setting value needs the main thread.
 */
package com.liulishuo.kion.assignment.audio

import com.liulishuo.kion.base.viewmodel.ViewState
import io.reactivex.functions.Consumer

class QuestionsErrorConsumerA(private val viewModel: AssignmentViewModel) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        viewModel.progressLiveData.value = ViewState.error()
    }
}
