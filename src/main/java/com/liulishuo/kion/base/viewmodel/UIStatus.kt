package com.liulishuo.kion.base.viewmodel

/**
 * Status of a screen's loading: nothing going on, loading, done, failed.
 */
object UIStatus {
    const val IDLE = 0
    const val LOADING = 1
    const val SUCCESS = 2
    const val ERROR = 3
}
