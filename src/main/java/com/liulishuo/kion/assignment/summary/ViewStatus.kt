package com.liulishuo.kion.assignment.summary

import com.liulishuo.kion.data.server.home.SummariesModel

/**
 * Result of a summaries load: either the loaded SummariesModel or the error that stopped it.
 */
sealed class ViewStatus {
    class SucceedState(val summaries: SummariesModel) : ViewStatus()
    class FailureState(val error: Throwable) : ViewStatus()
}
