/*
 * Wraps a one-step generic API that takes a Boolean, and hands it the run together with its
 * Context and the cancellation.
 */
package com.liulishuo.russell.api.predef

import android.content.Context
import com.liulishuo.russell.api.generic.GenericApi2
import com.liulishuo.russell.api.generic.Step1GenericApi

/**
 * The predefinition of a step with a Boolean parameter
 */
class BooleanPredefStep(
    val genericApi: Step1GenericApi<Boolean>
) : GenericApi2 {
    fun runStep(boolean: Boolean, context: Context) {
        genericApi.step1(boolean, context)
    }

    override fun cancel() {
        genericApi.cancel()
    }
}
