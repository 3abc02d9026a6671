/*
 * Adds RxJava 1 Single wrappers around processors for an AuthContext. The Geetest overloads pack
 * the activity, binder and input into WithGeetest and pass the activity as the Context. The plain
 * overloads lead to toSingleTraced, which builds the Single from TracedOnSubscribe. toSingle then
 * maps each traced success down to its result.
 */
package com.liulishuo.russell.api.rxjava1

import android.app.Activity
import android.content.Context
import com.geetest.sdk.Bind.GT3GeetestUtilsBind
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Processor
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.WithGeetest
import rx.Single

interface RxJava1Api : AuthContext {

  fun <A, B> Processor<A, B>.toSingle(
    input: A,
    android: Context
  ): Single<B> =
    toSingleTraced(
      input,
      android
    ).map { it.result }

  fun <A, B> Processor<WithGeetest<A>, B>.toSingle(
    activity: Activity,
    gt3Bind: GT3GeetestUtilsBind,
    input: A
  ): Single<B> =
    toSingle(
      WithGeetest(activity, gt3Bind, input),
      activity
    )

  fun <A, B> Processor<A, B>.toSingleTraced(
    input: A,
    android: Context
  ): Single<ProcessorSuccess<B>> =
    Single.create(TracedOnSubscribe(this@RxJava1Api, this, input, android))

  fun <A, B> Processor<WithGeetest<A>, B>.toSingleTraced(
    activity: Activity,
    gt3Bind: GT3GeetestUtilsBind,
    input: A
  ): Single<ProcessorSuccess<B>> =
    toSingleTraced(
      WithGeetest(activity, gt3Bind, input),
      activity
    )
}
