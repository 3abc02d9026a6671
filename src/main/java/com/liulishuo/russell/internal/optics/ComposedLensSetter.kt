/*
 * Updates a value nested inside the part of `a` that composeWith focuses on. It reads that part
 * with composeWith.get, lets g apply b to it, then writes the result back with composeWith.set.
 * The String half of g's result and the String half of the write-back are merged through handler,
 * with g's text first.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try

internal class ComposedLensSetter(
        private val handler: ((String, String) -> String),
        private val composeWith: Prism<Any, Any>,
        private val g: Setter<Any, Any>
) : Setter<Any, Any> {

    override fun set(a: Any?, b: Any): Pair<String, Try<Any>> {

        // A null source skips the prism read, so g is handed a null parent and composeWith.get is
        // never called with null.
        val parentCtxLens = when (a) {
            null -> null
            else -> composeWith.get(a).second
        }

        // A Left from the prism read is turned into null here, so g still runs and sees no parent.
        val parent = parentCtxLens
                ?.let { it as? Right<*> }
                ?.let { it.value }

        val childSetterResult = g.set(parent, b)
        val childSecond = childSetterResult.second
        // Only a successful child value is written back; a Left from g is passed along, so
        // composeWith.set is not called after a failure.
        val childCtxSetter = when (childSecond) {
            is Right -> Right(composeWith.set(a, childSecond.value))
            is Left -> childSecond
        }

        // On failure the child's result is returned as is; on success the logs are joined
        return when (childCtxSetter) {
            is Left -> childSetterResult
            is Right -> {
                val childContextLens = childCtxSetter.value
                // For example, if g's text is "x" and the write-back's text is "y", the result
                // carries handler("x", "y") with the Try from composeWith.set.
                childContextLens.copy(first = handler(childSetterResult.first, childContextLens.first))
            }
        }
    }

}
