package com.liulishuo.kion.module.question.booster.viewmodel.question

import io.reactivex.functions.Action

internal class ClearLoadingAction(private val viewModel: BoosterQuestionBankViewModel) : Action {


    override fun run() {
        // Sets the submitting flag back to false whenever this action runs.
        viewModel.writeSubmitting(false)
    }
}
