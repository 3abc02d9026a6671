package com.liulishuo.russell

/**
 * Represents an arbitrary encoder that transform a parameter into a string.
 */
interface ParamEncoder<A> {
  /**
   * Encodes the parameter into a string
   */
  fun <T : Any> A.encode(input: T): String
}
