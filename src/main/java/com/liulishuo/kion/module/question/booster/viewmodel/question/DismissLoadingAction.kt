/*
 * Action that sets the listening view model's isSubmitting flag back to false when run.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Action

class DismissLoadingAction(
    private val viewModel: BoosterQuestionListeningViewModel
) : Action {
    override fun run() {
        viewModel.isSubmitting = false
    }
}
