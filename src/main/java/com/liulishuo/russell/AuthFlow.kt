/*
 * Runs authentication steps inside an AuthFlow and supplies the helpers those steps share: HTTP
 * requests, error wrapping, hooks on step processors and request signing. A processor receives a
 * ProcessorSuccess holding its input and a list of descriptors, and reports an Either of Throwable
 * or a new ProcessorSuccess. On failure, descriptors are kept by nesting ProcessorException
 * layers, which processors, wrapException, withFailure and withValue convert back and forth. Each
 * start function returns a () -> Unit handle for the pending work.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.sha1Hex
import com.liulishuo.russell.network.AuthNetwork
import com.liulishuo.russell.internal.CompositeDisposable
import android.util.Log
import com.liulishuo.russell.VerificationParamsFactory.mainThreadRunner
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/** The flows are run in an AuthContext. */
typealias AuthContext = AuthFlow

interface AuthFlow : AuthEnv {
  /**
   * Starts with an empty descriptor list and passes the callback only the bare result, so the
   * caller never sees the descriptor trail.
   */
  fun <T, R> Processor<T, R>.process(
    input: T,
    context: Context,
    callback: (Either<Throwable, R>) -> Unit
  ): () -> Unit =
    this(ProcessorSuccess(descriptors = emptyList(), result = input), prelude(this@AuthFlow), context) {
      // Hand back only the result, dropping the upstream trail
      callback(
        when (it) {
          is Right -> Right(it.value.result)
          is Left -> it
        }
      )
    }

  /**
   * The receiver itself is the input and upstream seeds the descriptor list; unlike the Processor
   * overload, the callback gets the whole ProcessorSuccess.
   */
  fun <A : WithProcessor<A, B>, B> A.process(
    upstream: List<Source>,
    context: Context,
    callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit
  ): () -> Unit =
    processor(ProcessorSuccess(descriptors = upstream, result = this), prelude(this@AuthFlow), context, callback)

  /**
   * Same start as process, but the ProcessorSuccess wrapper with its descriptors reaches the
   * callback intact.
   */
  fun <T, R> Processor<T, R>.startFresh(
    input: T,
    context: Context,
    callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
  ): () -> Unit =
    this(ProcessorSuccess(descriptors = emptyList(), result = input), prelude(this@AuthFlow), context, callback)

  fun Context.renew(
    accessToken: String,
    refreshToken: String,
    callback: (Either<Throwable, AuthenticationResult>) -> Unit
  ): () -> Unit =
    InitiateRefreshToken(
      accessToken = accessToken,
      refreshToken = refreshToken
    ).process(emptyList(), this) {
      // Delivery goes through mainThreadRunner, so callers of renew and withToken get the result
      // there, not on the network callback.
      mainThreadRunner {
        callback(
          when (it) {
            is Right -> Right(it.value.result)
            is Left -> it
          }
        )
      }
    }

  /**
   * Reports the given tokens unchanged while they are still valid, otherwise renews them.
   * The Boolean passed to [callback] tells whether a renewal took place.
   */
  fun Context.withToken(
    accessToken: String,
    refreshToken: String,
    expiresAtSec: Long,
    callback: (Either<Throwable, AuthenticationResult>, Boolean) -> Unit
  ): () -> Unit {
    // Both sides are whole seconds; the integer division floors the current time. With
    // expiresAtSec 1000 at 999.9 s the token counts as valid, and at exactly 1000 s it is renewed.
    return if (expiresAtSec > System.currentTimeMillis() / 1000) {
      // On this path the callback runs synchronously, before withToken returns.
      callback(
        Right(
          AuthenticationResult(
            mapOf(
              "accessToken" to accessToken,
              "refreshToken" to refreshToken,
              "expiresAtSec" to expiresAtSec.toString()
            )
          )
        ),
        false
      )
      // Nothing is pending, so the handle comes from empty() rather than from a request.
      com.liulishuo.russell.internal.empty()
    } else {
      renew(
        accessToken = accessToken,
        refreshToken = refreshToken
      ) {
        // The flag is true whenever a renewal was attempted, even if it ended in a Left.
        callback(it, true)
      }
    }
  }

  companion object {
    /**
     * Global and mutable: these settings are shared by every AuthFlow in the process.
     */
    var logEnabled: Boolean = false
    var logger: (String, String) -> Unit = { tag, msg -> Log.e(tag, msg) }

    fun baseUrlFor(useDev: Boolean): String =
      if (useDev) "http://dev.auth.example" else "https://auth.example"
  }
}

/**
 * g receives the AuthStarter from the one-argument swizzle(f) and builds the replacement step
 * function; replaceFunction installs it for f and supplies the returned handle.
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
    FunctionStepProcessFunc(StepProcessorUtils.g(swizzle(f)))
)

// Sends input as the JSON body of a POST to baseURL + path; a result after disposal is dropped.
inline fun <reified B : Any> AuthFlow.post(
    path: String,
    input: Any?,
    context: Context,
    headers: Map<String, String> = emptyMap(),
    crossinline callback: (either: Either<Throwable, B>) -> Unit
): () -> Unit = request("POST", path, input, context, headers, B::class.java) { callback(it) }

// Like post, with PUT.
inline fun <reified B : Any> AuthFlow.put(
    path: String,
    input: Any?,
    context: Context,
    headers: Map<String, String> = emptyMap(),
    crossinline callback: (either: Either<Throwable, B>) -> Unit
): () -> Unit = request("PUT", path, input, context, headers, B::class.java) { callback(it) }

// A GET with no body.
inline fun <reified A : Any> AuthFlow.getWithHeaders(
    path: String,
    context: Context,
    headers: Map<String, String> = emptyMap(),
    crossinline callback: (either: Either<Throwable, A>) -> Unit
): () -> Unit = request<Unit, A>("GET", path, null, context, headers, A::class.java) { callback(it) }

/**
 * The URL is plain concatenation of baseURL and path, so any separating slash must come from one
 * of them.
 */
fun <A, B : Any> AuthFlow.request(
    method: String,
    path: String,
    input: A?,
    context: Context,
    headers: Map<String, String>,
    responseType: Class<B>,
    callback: (either: Either<Throwable, B>) -> Unit
): () -> Unit {

    // Doubles as the returned handle: the send is registered in it, and its disposed state gates
    // the callback.
    val disposable = CompositeDisposable()

    val api = network

    val url =
        baseURL + path

    @Suppress("UNCHECKED_CAST")
    disposable.addOrDispose(api.send(AuthNetwork.Params(method, url, headers, input as A, responseType), context) {
        // Once disposed, a late response is dropped instead of reaching the callback.
        if (!disposable.isDisposed) callback(it)
    })
    return disposable
}

// Descriptors of this exception and of every nested ProcessorException, outermost first.
internal val ProcessorException.processors: List<Descriptor>
    get() = sequence {
        // Recursion unwinds the chain: ProcessorException(d1) caused by ProcessorException(d2)
        // caused by an IOException yields [d1, d2].
        yield(descriptor)

        if (cause is ProcessorException) {
            yieldAll((cause as ProcessorException).processors)
        }
    }.toList()

/**
 * Compares only with the last element, so [a, b] appendDistinct b stays [a, b] while
 * appendDistinct a gives [a, b, a]. On an empty list last() throws NoSuchElementException.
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
        // Reached at the first non-ProcessorException cause; tailrec turns the descent into a
        // loop.
        cause
    } else {
        (cause as ProcessorException).findRootCause()
    }

// Wraps the cause once per descriptor, skipping a descriptor the current cause already carries.
internal fun ProcessorException.Companion.wrapException(
    cause: Throwable,
    descriptors: List<Descriptor>
): Throwable {
    // Each pass wraps the current error, so the last descriptor ends up outermost.
    var err = cause
    for (descriptor in descriptors) {
        // Only the error's current outer descriptor is checked, so consecutive duplicates
        // collapse: [d1, d1, d2] over an IOException gives
        // ProcessorException(ProcessorException(IOException, d1), d2).
        if (err is ProcessorException && err.descriptor == descriptor) {
            continue
        }
        err = ProcessorException(err, descriptor)
    }
    return err
}

/**
 * Turns any outcome into failure t, carrying over the descriptor trail from an earlier
 * ProcessorException or from the success.
 */
fun <A, B> Either<Throwable, ProcessorSuccess<A>>.withFailure(t: Throwable): Either<Throwable, ProcessorSuccess<B>> =
    when (this) {
        is Left -> {
            val err = value
            if (err is ProcessorException) {
                Left(ProcessorException.wrapException(t, err.processors))
            } else {
                // A failure without ProcessorException has no trail, so t is returned unwrapped.
                Left(t)
            }
        }
        is Right -> Left(ProcessorException.wrapException(t, value.descriptors))
    }

/**
 * Turns any outcome into a success holding result; a failed outcome gives up its error but keeps
 * its descriptors where it has them.
 */
fun <A, B> Either<Throwable, ProcessorSuccess<A>>.withValue(
    result: B
): Either<Throwable, ProcessorSuccess<B>> =
    when (this) {
        is Left -> {
            val err = value
            if (err is ProcessorException) {
                Right(ProcessorSuccess(err.processors, result))
            } else {
                Right(ProcessorSuccess(emptyList(), result))
            }
        }
        is Right -> Right(value.withResult(result))
    }

inline fun <T, R> Swizzle.result(
    f: StepProcessor<T, out R>,
    crossinline g: (either: Either<Throwable, R>) -> Unit
) = swizzle(f) {
    // map lets g observe each outcome and then passes the same Either on unchanged.
    it map { either ->
        g(either)
        either
    }
}

inline fun <T, R> Swizzle.input(
    f: StepProcessor<T, out R>,
    crossinline g: (input: T) -> Unit
) = swizzle(f) {
    // local lets g see each input before the wrapped step runs, and passes the input on unchanged.
    it local { input ->
        g(input)
        input
    }
}

inline fun <T, R> Swizzle.onError(
    f: StepProcessor<T, out R>,
    crossinline g: (err: Throwable) -> Unit
) = result(f) {
    // g runs only for a Left; a Right is left alone, as result already forwards it.
    when (it) {
        is Left -> g(it.value)
        is Right -> it.value
    }
}

inline fun <T, R> Swizzle.onSuccess(
    f: StepProcessor<T, out R>,
    crossinline g: (result: R) -> Unit
) = result(f) {
    // g runs only for a Right; a Left is left alone.
    when (it) {
        is Left -> it.value
        is Right -> g(it.value)
    }
}

// Signs the arguments plus the current timestamp in seconds by hashing from the right.
internal fun timestampAndJoin(vararg args: String): Pair<Int, String> {
    // Whole seconds since the epoch, returned next to the signature so the caller can send both.
    val timestamp = (System.currentTimeMillis() / 1000).toInt()

    // The timestamp joins last and the fold starts from the right: for args a and b with timestamp
    // T it gives sha1Hex(a + sha1Hex(b + T)). With no args the result is T itself, unhashed.
    val signString = (args.toList() + timestamp.toString(10))
        .reduceRight { s, acc -> sha1Hex("${s}${acc}") }

    return timestamp to signString
}

/**
 * Wraps a raw step function in InputPairingProcessor; the Pair<T, R> result type makes each output
 * come paired with its input.
 */
fun <T, R> (
    (
        input: ProcessorSuccess<T>,
        flow: AuthFlow,
        context: Context,
        callback: (either: Either<Throwable, ProcessorSuccess<R>>) -> Unit
    ) -> (() -> Unit)
).pairWithInput(): Processor<T, Pair<T, R>> = InputPairingProcessor(this)

/**
 * The recover function gets the flow, the error and the context, and returns a step that takes
 * Unit input and produces R; RetryAuthStep combines it with this starter.
 */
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
