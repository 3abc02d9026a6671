package com.liulishuo.russell.api.rxjava2

import android.app.Activity
import android.content.Context
import com.geetest.sdk.Bind.GT3GeetestUtilsBind
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Processor
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.WithGeetest
import io.reactivex.Single

/**
 * A RxJava2 wrapper on top of the regular API with some RxJava2 extras.
 */
interface RxJava2Api : AuthContext {

    /**
     * Executes the processor with the given parameters, returning a single broadcasting its success
     * or failure.
     */
    fun <A, B> Processor<A, B>.toSingle(
        input: A,
        android: Context
    ) = toSingleTraced(input, android).map { it.result }

    /**
     * Like [toSingle], with the input wrapped together with the Geetest activity and binding.
     */
    fun <A, B> Processor<WithGeetest<A>, B>.toSingle(
        activity: Activity,
        gt3Bind: GT3GeetestUtilsBind,
        input: A
    ): Single<B> =
            toSingle(WithGeetest(activity, gt3Bind, input), android = activity)

    /**
     * Executes the processor with the given parameters, returning a single with the execution
     * trace. Disposing the single cancels the processing.
     */
    fun <A, B> Processor<A, B>.toSingleTraced(
        input: A,
        android: Context
    ): Single<ProcessorSuccess<B>> = Single.create(SingleCreator(this@RxJava2Api, this, input, android))

    /**
     * Like [toSingleTraced], with the input wrapped together with the Geetest activity and
     * binding; the activity also serves as the Android context. Unlike the Geetest [toSingle],
     * this keeps the execution trace, and disposing the single still cancels the processing.
     */
    fun <A, B> Processor<WithGeetest<A>, B>.toSingleTraced(
        activity: Activity,
        gt3Bind: GT3GeetestUtilsBind,
        input: A
    ): Single<ProcessorSuccess<B>> =
            toSingleTraced(WithGeetest(activity, gt3Bind, input), activity)
}
