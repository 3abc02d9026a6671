package com.liulishuo.russell

import com.liulishuo.russell.internal.Either

/**
 * Fetches values of a requested type.
 */
interface RemoteFetcher<A> {
  /**
   * Fetches a value with return type specified, or the failure
   */
  fun <T> A.decode(input: String, clazz: Class<T>): Either<Throwable, T>
}
