/*
 * Supplies a value of type A on demand through provide.
 */
package com.liulishuo.russell

interface ValueSupplier<A> {
  fun provide(): A
}
