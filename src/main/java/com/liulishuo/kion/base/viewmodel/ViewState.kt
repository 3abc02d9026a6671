package com.liulishuo.kion.base.viewmodel

/**
 * A UIStatus with the data that goes with it (e.g. the progress while loading).
 */
data class ViewState<T>(val status: Int, val data: T? = null) {
    companion object {
        fun <T> idle(): ViewState<T> = ViewState(UIStatus.IDLE)

        fun <T> progress(data: T): ViewState<T> = ViewState(UIStatus.LOADING, data)

        fun <T> success(data: T? = null): ViewState<T> = ViewState(UIStatus.SUCCESS, data)

        fun <T> error(): ViewState<T> = ViewState(UIStatus.ERROR)
    }
}
