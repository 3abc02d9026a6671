/*
 * Turns a nested Processor chain, where each stage outputs the next Processor, into an object
 * typed only by the stage inputs. Each extension passes the receiver chain, this interface as the
 * AuthContext, and the callbacks in stage order to the matching internalGenericApiN.
 */
package com.liulishuo.russell.api.generic

import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.Processor
import com.liulishuo.russell.internal.Try

/**
 * Binds a chained [Processor] of one to five stages, with an optional callback for each stage.
 */
interface GenericApi : AuthContext {

  /**
   * The result type R is absent from GenericApi1; only the input type A remains.
   */
  fun <A, R> Processor<A, R>.genericApi1(
    callback1: ((Try<R>) -> Unit)? = null
  ): GenericApi1<A> = internalGenericApi1(this, this@GenericApi, callback1)

  /**
   * callback1 sees the first stage's outcome, which is the second Processor itself, and callback2
   * sees the final R.
   */
  fun <A, B, R> Processor<A, Processor<B, R>>.genericApi2(
    callback1: ((Try<Processor<B, R>>) -> Unit)? = null,
    callback2: ((Try<R>) -> Unit)? = null
  ): GenericApi2<A, B> = internalGenericApi2(this, this@GenericApi, callback1, callback2)

  fun <A, B, C, R> Processor<A, Processor<B, Processor<C, R>>>.genericApi3(
    callback1: ((Try<Processor<B, Processor<C, R>>>) -> Unit)? = null,
    callback2: ((Try<Processor<C, R>>) -> Unit)? = null,
    callback3: ((Try<R>) -> Unit)? = null
  ): GenericApi3<A, B, C> = internalGenericApi3(this, this@GenericApi, callback1, callback2, callback3)

  /**
   * Callback k takes a Try of the chain left after stage k, so here callback3 gets
   * Try<Processor<D, R>>.
   */
  fun <A, B, C, D, R> Processor<A, Processor<B, Processor<C, Processor<D, R>>>>.genericApi4(
    callback1: ((Try<Processor<B, Processor<C, Processor<D, R>>>>) -> Unit)? = null,
    callback2: ((Try<Processor<C, Processor<D, R>>>) -> Unit)? = null,
    callback3: ((Try<Processor<D, R>>) -> Unit)? = null,
    callback4: ((Try<R>) -> Unit)? = null
  ): GenericApi4<A, B, C, D> =
    internalGenericApi4(this, this@GenericApi, callback1, callback2, callback3, callback4)

  /**
   * Any callback left null defaults to null and is passed through unchanged.
   */
  fun <A, B, C, D, E, R> Processor<A, Processor<B, Processor<C, Processor<D, Processor<E, R>>>>>.genericApi5(
    callback1: ((Try<Processor<B, Processor<C, Processor<D, Processor<E, R>>>>>) -> Unit)? = null,
    callback2: ((Try<Processor<C, Processor<D, Processor<E, R>>>>) -> Unit)? = null,
    callback3: ((Try<Processor<D, Processor<E, R>>>) -> Unit)? = null,
    callback4: ((Try<Processor<E, R>>) -> Unit)? = null,
    callback5: ((Try<R>) -> Unit)? = null
  ): GenericApi5<A, B, C, D, E> =
    internalGenericApi5(this, this@GenericApi, callback1, callback2, callback3, callback4, callback5)
}
