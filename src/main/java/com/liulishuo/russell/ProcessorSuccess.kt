package com.liulishuo.russell

/**
 * Container for successful processing result
 * @property result value of result
 * @property descriptors list of descriptors
 */
data class ProcessorSuccess<out T>(val descriptors: List<ErrorDescriptor>, val result: T) {
    /**
     * The descriptors carry over unchanged; only the result and its type change.
     */
    fun <R> withResult(newResult: R): ProcessorSuccess<R> =
            ProcessorSuccess(descriptors, newResult)
}
