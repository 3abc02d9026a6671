/*
 * Wraps a two-step generic API, whose first step takes an Activity and whose second takes a
 * Boolean, and forwards each run and the cancellation to it.
 */
package com.liulishuo.russell.api.predef

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.api.generic.GenericApi2
import com.liulishuo.russell.api.generic.Step2GenericApi

/**
 * The predefinition of a step requiring an Activity to run
 */
class ActivityPredefStep(
    val genericApi: Step2GenericApi<Activity, Boolean>
) : GenericApi2 {
    fun runForActivity(activity: Activity) {
        genericApi.apply {
            // The activity is passed both as the step's input and as its Context.
            step1(activity, activity)
        }
    }

    fun runWithContext(boolean: Boolean, context: Context) {
        genericApi.apply {
            step2(boolean, context)
        }
    }

    override fun cancel() {
        genericApi.cancel()
    }
}
