/*
 * Helpers that test or unwrap errors through a ProcessorException's root cause, using the
 * exception itself when findRootCause returns null.
 */
package com.liulishuo.russell

fun <R> catchMarkerErrors(f: ((Throwable) -> Unit) -> R,
                          g: (Throwable) -> Unit): R {
  return f { e ->
    val cause = when (e) {
      is ProcessorException -> e.findRootCause() ?: e
      else -> e
    }
    when (cause) {
      is Marker -> {
        // g receives the original e, not the unwrapped cause; errors whose cause is not a Marker
        // are dropped silently.
        g(e)
      }
      else -> {
      }
    }
  }
}

fun Throwable.unwrapProcessorError(): Throwable {
  return when (this) {
    is ProcessorException -> findRootCause() ?: this
    else -> this
  }
}

fun Throwable.isMarkerError(): Boolean {
  return when (this) {
    is ProcessorException -> (findRootCause() ?: this) is Marker
    else -> this is Marker
  }
}
