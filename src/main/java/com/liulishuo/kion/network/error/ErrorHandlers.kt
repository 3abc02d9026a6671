/*
 * Offers a ready-made ErrorMapper. It shows the error through ErrorMessages and re-emits the same
 * Throwable as Observable.error, so subscribers downstream still receive the failure.
 */
package com.liulishuo.kion.network.error

import com.liulishuo.kion.network.error.core.ErrorMapper
import com.liulishuo.kion.util.error.ErrorMessages
import io.reactivex.Observable

/**
 * 预定义的错误处理器
 */
object ErrorHandlers {
    
    /**
     * 创建错误处理映射器
     * 
     * 显示错误信息，并将错误继续传递
     */
    fun <T> errorHandler(): ErrorMapper<T> {
        return ErrorMapper(
            onError = { error: Throwable ->
                Observable.error(error)
            },
            onShowError = { error: Throwable ->
                ErrorMessages.showError(error)
            }
        )
    }
}
