/*
 * Clears the view model's submitting flag when run as an RxJava Action, which takes no input.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Action

internal class HideLoadingAction constructor(private val viewModel: BoosterQuestionBankListeningFurtherLearnViewModel) : Action {
    override fun run() {
        viewModel.submitting = false
    }
}
