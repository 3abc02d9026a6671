package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.optics.Getter
import com.liulishuo.russell.internal.optics.Prism
import com.liulishuo.russell.internal.optics.compose
import com.liulishuo.russell.internal.stringWriter

/**
 * Extract the value of [Json.Arr]
 */
fun <A> Getter<in A, out Json>.asArray(): Getter<A, List<*>> =
  compose(Json.Arr)

/**
 * Extract the value of [Json.Bool]
 */
fun <A> Getter<in A, out Json>.asBoolean(): Getter<A, Boolean> =
  compose(Json.Bool)

/**
 * Extract the value of [Json.Num]
 */
fun <A> Getter<in A, out Json>.asNumber(): Getter<A, Number> =
  compose(Json.Num)

/**
 * Extract the value of [Json.Obj]
 */
fun <A> Getter<in A, out Json>.asObject(): Getter<A, Map<String, *>> =
  compose(Json.Obj)

/**
 * Extract the value of [Json.Str]
 */
fun <A> Getter<in A, out Json>.asString(): Getter<A, String> =
  compose(Json.Str)

/**
 * Unsafe cast
 */
private inline fun <A, reified J : Json> Getter<in A, out Json>.castOptic(): Getter<A, J> =
  compose(Getter(stringWriter { it.toString() }) { json: Json -> json as J })

/**
 * Cast [Prism] to the value of [Json.Str]
 */
fun <A> Prism<A, Json>.asString(): Prism<A, String> =
  compose(Json.Str)

/**
 * Unsafe cast
 */
private inline fun <A, reified J : Json> Prism<A, Json>.castOpticO(): Prism<A, J> =
  compose(Prism(Getter(stringWriter { it.toString() }) { json: Json -> json as J }) { narrowed: J -> narrowed })

/**
 * Cast [Prism] to the value of [Json.Arr]
 */
fun <A> Prism<A, Json>.asArray(): Prism<A, List<*>> =
  compose(Json.Arr)

/**
 * Cast [Prism] to the value of [Json.Bool]
 */
fun <A> Prism<A, Json>.asBoolean(): Prism<A, Boolean> =
  compose(Json.Bool)

/**
 * Cast [Prism] to the value of [Json.Num]
 */
fun <A> Prism<A, Json>.asNumber(): Prism<A, Number> =
  compose(Json.Num)

/**
 * Cast [Prism] to the value of [Json.Obj]
 */
fun <A> Prism<A, Json>.asObject(): Prism<A, Map<String, *>> =
  compose(Json.Obj)
