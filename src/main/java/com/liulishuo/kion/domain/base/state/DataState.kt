/*
 * Callers branch on the two subclasses; because the class is sealed, a when over them can be
 * exhaustive.
 */
package com.liulishuo.kion.domain.base.state

import com.liulishuo.kion.data.server.home.SummariesModel

/**
 * Outcome of loading the homework list: the summaries, or the error.
 */
sealed class DataState {
    class SucceedState(val summaries: SummariesModel) : DataState()

    class FailureState(val error: Throwable) : DataState()
}
