/*
 * Wraps a two-step generic API for QQ authentication. Login starts with step1 from a fragment or
 * an activity, with optional forced login. A Boolean value is later passed to step2 through
 * dispatch. cancel forwards to the wrapped API.
 */
package com.liulishuo.russell.api.predef

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.liulishuo.russell.api.generic.GenericApi2
import com.liulishuo.russell.api.generic.Step2GenericApi
import com.liulishuo.russell.qq.QqAuth

class GenericPredefApi internal constructor(
    internal val genericApi: Step2GenericApi<QqAuth.Step, Boolean>
) : GenericApi2 {

    fun authenticateFragment(
        fragment: Fragment,
        forceLogin: Boolean = false,
        android: Context
    ) = genericApi.step1(QqAuth.Step.FragmentStep(fragment, forceLogin), android)

    fun dispatch(
        data: Boolean,
        android: Context
    ) = genericApi.step2(data, android)

    fun authenticateActivity(
        activity: Activity,
        forceLogin: Boolean = false
    ) = genericApi.step1(QqAuth.Step.ActivityStep(activity, forceLogin), activity)

    override fun cancel() {
        genericApi.cancel()
    }
}
