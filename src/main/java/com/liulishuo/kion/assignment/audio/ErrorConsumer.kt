/*
 * Any error while loading questions resets progressLiveData to idle, and the throwable is ignored.
 */
package com.liulishuo.kion.assignment.audio

import com.liulishuo.kion.base.viewmodel.ViewState
import io.reactivex.functions.Consumer

class ErrorConsumer(private val viewModel: AssignmentViewModel) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        viewModel.progressLiveData.value = ViewState.idle()
    }
}
