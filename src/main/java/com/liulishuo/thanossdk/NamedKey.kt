package com.liulishuo.thanossdk

/**
 * A property name with its default; Features always passes false.
 */
data class NamedKey<V>(val key: String, val defVal: V)
