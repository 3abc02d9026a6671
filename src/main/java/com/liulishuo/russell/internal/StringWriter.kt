package com.liulishuo.russell.internal

/**
 * Renders a value for an optic's log line.
 */
fun stringWriter(show: (Any?) -> String): (Any?) -> String = show

/**
 * Puts the path segment of a field or index in front of the log of the step that read it.
 */
fun <A> appendField(
    stringWriter: (Any?, Any?) -> Any?,
    pair: Pair<String, Either<Throwable, A>>,
    field: String
): Pair<String, Either<Throwable, Any?>> = stringWriter(field, pair.first).toString() to pair.second
