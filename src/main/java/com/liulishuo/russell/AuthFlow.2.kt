package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.HashUtils
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * g receives the starter of f so the replacement can delegate to the original step.
 */
inline fun <T, R> Swizzle.swizzle(
    f: StepProcessor<T, out R>,
    g: StepProcessorUtils.(
        input: AuthStarter<T, out R>
    ) -> (
        flow: AuthFlow,
        input: T,
        context: Context,
        callback: (either: Either<Throwable, R>) -> Unit
    ) -> (() -> Unit)
): () -> Unit = replaceFunction(
    f,
    FunctionProcessor(StepProcessorUtils.g(starterOf(f)))
)

// Only the request setup is known; the request itself is never sent.
private inline fun <reified A, reified B> AuthFlow.sendRequest(
    path: String,
    input: A,
    headers: Map<String, String> = emptyMap(),
    context: Context,
    crossinline callback: (either: Either<Throwable, B>) -> Unit
): () -> Unit {

    val disposable = CompositeDisposable()

    val api = network

    val url =
        baseURL + path

    val params = emptyMap<String, Any>()

    val responseType = B::class.java

    throw NullPointerException()
}

// Only the request setup is known; the request itself is never sent.
private inline fun <reified A, reified B> AuthFlow.submitRequest(
    path: String,
    input: A,
    headers: Map<String, String> = emptyMap(),
    context: Context,
    crossinline callback: (either: Either<Throwable, B>) -> Unit
): () -> Unit {

    val disposable = CompositeDisposable()

    val api = network

    val url =
        baseURL + path

    val params = emptyMap<String, Any>()

    val responseType = B::class.java

    throw NullPointerException()
}

// Only the request setup is known; the request itself is never sent.
private inline fun <reified A> AuthFlow.fetchRequest(
    path: String,
    headers: Map<String, String> = emptyMap(),
    context: Context,
    crossinline callback: (either: Either<Throwable, A>) -> Unit
): () -> Unit {

    val disposable = CompositeDisposable()

    val api = network

    val url =
        baseURL + path

    val responseType = A::class.java

    throw NullPointerException()
}

// Descriptors of this exception and of every nested ProcessorException, outermost first.
internal val ProcessorException.processors: List<Descriptor>
    get() = sequence {
        yield(descriptor)

        // cause is an open Throwable property, so it cannot be smart-cast and is cast explicitly.
        if (cause is ProcessorException) {
            yieldAll((cause as ProcessorException).processors)
        }
    }.toList()

/**
 * Throws on an empty list because of last(). Only the final element is compared, so earlier
 * duplicates are still appended.
 */
infix fun <T> List<T>.appendDistinct(element: T): List<T> =
    if (last() != element) {
        plus(element)
    } else {
        this
    }

internal val ProcessorException.rootCause: Throwable
    get() = findRootCause()

// Follows nested ProcessorExceptions down to the first cause of another type.
internal tailrec fun ProcessorException.findRootCause(): Throwable =
    if (cause !is ProcessorException) {
        cause
    } else {
        (cause as ProcessorException).findRootCause()
    }

// Wraps the cause once per descriptor, skipping a descriptor the current cause already carries.
internal fun ProcessorException.Companion.wrapException(
    cause: Throwable,
    descriptors: List<Descriptor>
): Throwable {
    var err = cause
    for (descriptor in descriptors) {
        // Only the outermost wrapper is checked, so a cause already wrapped with this descriptor
        // is not wrapped twice. The last descriptor in the list ends up outermost.
        if (err is ProcessorException && err.descriptor == descriptor) {
            continue
        }
        err = ProcessorException(err, descriptor)
    }
    return err
}

fun <A, B> Either<Throwable, ProcessorSuccess<A>>.withFailure(t: Throwable): Either<Throwable, ProcessorSuccess<B>> =
    when (this) {
        is Left -> {
            val err = value
            // The old error is dropped, but its descriptor trail is rebuilt around t. A plain
            // error gives t with no wrapping.
            if (err is ProcessorException) {
                Left(ProcessorException.wrapException(t, err.processors))
            } else {
                Left(t)
            }
        }
        is Right -> Left(ProcessorException.wrapException(t, value.descriptors))
    }

fun <A, B> Either<Throwable, ProcessorSuccess<A>>.withValue(
    result: B
): Either<Throwable, ProcessorSuccess<B>> =
    when (this) {
        is Left -> {
            val err = value
            // The failure becomes a success and keeps the descriptor trail. A plain error leaves
            // an empty trail.
            if (err is ProcessorException) {
                Right(ProcessorSuccess(err.processors, result))
            } else {
                Right(ProcessorSuccess(emptyList(), result))
            }
        }
        is Right -> Right(value.replaceResult(result))
    }

inline fun <T, R> Swizzle.result(
    f: StepProcessor<T, out R>,
    crossinline g: (either: Either<Throwable, R>) -> Unit
) = swizzle(f) {
    it map { either ->
        g(either)
        // The same either is returned, so g only observes the result and never changes it
        // downstream.
        either
    }
}

inline fun <T, R> Swizzle.input(
    f: StepProcessor<T, out R>,
    crossinline g: (input: T) -> Unit
) = swizzle(f) {
    it local { input ->
        g(input)
        // The input is passed on unchanged after g sees it.
        input
    }
}

inline fun <T, R> Swizzle.onError(
    f: StepProcessor<T, out R>,
    crossinline g: (err: Throwable) -> Unit
) = result(f) {
    // g runs only for Left, and successes pass through untouched.
    when (it) {
        is Left -> g(it.value)
        is Right -> it.value
    }
}

inline fun <T, R> Swizzle.onSuccess(
    f: StepProcessor<T, out R>,
    crossinline g: (result: R) -> Unit
) = result(f) {
    when (it) {
        is Left -> it.value
        is Right -> g(it.value)
    }
}

// Signs the arguments plus the current timestamp in seconds by hashing from the right.
internal fun timestampAndJoin(vararg args: String): Pair<Int, String> {
    val timestamp = (System.currentTimeMillis() / 1000).toInt()

    // The timestamp string is the seed of reduceRight and is never hashed alone. With args ("a",
    // "b") and timestamp t, the result is sha1Hex("a" + sha1Hex("b" + "t")). With no args, the
    // result is just the decimal timestamp, unhashed.
    val signString = (args.toList() + timestamp.toString(10))
        .reduceRight { s, acc -> HashUtils.sha1Hex("${s}${acc}") }

    return timestamp to signString
}

fun <T, R> (
    (
        input: ProcessorSuccess<T>,
        flow: AuthFlow,
        context: Context,
        callback: (either: Either<Throwable, ProcessorSuccess<R>>) -> Unit
    ) -> (() -> Unit)
).pairWithInput(): Processor<T, Pair<T, R>> = InputPairingProcessor(this)

fun <T, R> AuthStarter<T, out R>.recover(
    recover: (
        module: AuthFlow,
        err: Throwable,
        context: Context
    ) -> (
        flow: AuthFlow,
        input: Unit,
        context: Context,
        callback: (either: Either<Throwable, R>) -> Unit
    ) -> (() -> Unit)
): AuthStarter<T, R> = RetryAuthStep(this, recover)
