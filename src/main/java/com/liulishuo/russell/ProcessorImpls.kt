/*
 * Builds and wraps auth pipeline steps. A step takes the previous success, the auth context, the
 * Android context and a callback that gets either a Throwable or the next success, and it returns
 * a handle that cancels it. The wrappers here run an inner processor and change only what reaches
 * the callback: failures are remapped while successes pass through, or a success is paired with
 * the input that produced it. The SMS helpers stack these, pairing a request with its response and
 * then narrowing that response to one kind.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Infix form of ProcessorCombinators.or with this as the first argument, so a or b reads in the
 * order the two are given.
 */
infix fun <A, B> PartialFunction<A, B>.or(other: PartialFunction<A, B>): PartialFunction<A, B> =
    ProcessorCombinators.or(this, other)

fun <A> PartialFunction<A, A>.toFunction(): (A) -> A = ProcessorCombinators.toFunction(this)

/** What a CREATE_ACCOUNT challenge was raised with. */
class AuthChallengeContext(val throwable: Throwable, val android: Context)

/** Hands each failure of [processor] to [handler]; what the handler throws or returns is the failure passed on. */
class ErrorHandlingProcessor<T, R>(
    private val processor: Processor<T, R>,
    private val handler: (Any?) -> Any?
) : Processor<T, R>() {
    // The inner processor's cancel handle is returned as is. On a failure the handler's return is
    // used only if it is a Throwable. A handler that returns a TimeoutException replaces the
    // failure, and one that returns Unit or null leaves the original. A handler that throws makes
    // its own exception the failure.
    override fun invoke(p1: ProcessorSuccess<T>, p2: AuthContext, p3: Context, p4: (Either<Throwable, ProcessorSuccess<R>>) -> Unit) =
        processor(p1, p2, p3) {
            p4(when (it) {
                is Right -> it
                is Left -> Left(try {
                    handler(it.value) as? Throwable ?: it.value
                } catch (t: Throwable) {
                    t
                })
            })
        }
}

/** Runs [step] and pairs its result with the input it was given. */
class InputPairingProcessor<T, R>(
    private val step: (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit
) : Processor<T, Pair<T, R>>() {
    /**
     * Failures pass through untouched. A success becomes the input's result paired with the
     * step's, so input 5 and step result "ok" give (5, "ok"), set on the step's success through
     * withResult.
     */
    override fun invoke(p1: ProcessorSuccess<T>, p2: AuthContext, p3: Context, p4: (Either<Throwable, ProcessorSuccess<Pair<T, R>>>) -> Unit) =
        step(p1, p2, p3) {
            p4(when (it) {
                is Left -> it
                is Right -> Right(it.value.withResult(p1.result to it.value.result))
            })
        }
}

/** A step function as a [Processor]. */
fun <T, R> toProcessor(step: (ProcessorSuccess<T>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit): Processor<T, R> =
    step as? Processor<T, R> ?: Processor.fromProcess(step)

/** Runs [a]'s own processor in this context, after the steps in [upstream]. */
fun <A : WithProcessor<A, B>, B> AuthContext.process(a: A, upstream: List<Source>, android: Context,
                                                     callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit): () -> Unit =
    with(this) { a.process(upstream, android, callback) }

/** Asks for a code with the request inside a [WithGeetest], and pairs the answer with it. */
fun InitiateSmsProcessor(step: RequestVerificationCode.Companion):
    Processor<WithGeetest<out RequestVerificationCode>, Pair<WithGeetest<out RequestVerificationCode>, RequestVerificationCode.Response>> =
    (step lmap { it: WithGeetest<out RequestVerificationCode> -> it.value }).pairWithInput()

/** Keeps an SMS code answer; a verify code or a Geetest challenge fails the step. */
fun SmsStep1Processor(step: Processor<RequestVerificationCode, RequestVerificationCode.Response>):
    Processor<RequestVerificationCode, Pair<RequestVerificationCode, RequestVerificationCode.Response.SmsCode>> =
    step.pairWithInput() andThen {
        // Only the SmsCode kind gets through, with the original request kept first in the pair. A
        // failure from the paired step passes through unchanged.
        when (it) {
            is Left -> it
            is Right -> when (val response = it.value.second) {
                is RequestVerificationCode.Response.SmsCode -> Right(it.value.first to response)
                is RequestVerificationCode.Response.VerifyCode -> Left(IllegalStateException("got verify code when requesting sms code"))
                is RequestVerificationCode.Response.Geetest -> Left(GeetestNotSupportedException(response))
            }
        }
    }

typealias ErrorLoggingProcessor<T, R> = ErrorHandlingProcessor<T, R>

/** Passes each failure of [processor] through [processError]. */
class ErrorMappingProcessor<T, R>(
    private val processor: Processor<T, R>,
    private val processError: (Throwable) -> Throwable
) : Processor<T, R>() {
    // Unlike ErrorHandlingProcessor, nothing here catches an exception thrown by processError, so
    // it leaves the callback instead of reaching p4.
    override fun invoke(p1: ProcessorSuccess<T>, p2: AuthContext, p3: Context, p4: (Either<Throwable, ProcessorSuccess<R>>) -> Unit) =
        processor(p1, p2, p3) { p4(if (it is Left) Left(processError(it.value)) else it) }
}
