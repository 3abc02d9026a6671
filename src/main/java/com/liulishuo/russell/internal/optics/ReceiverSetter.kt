/*
 * Writes the new value b into a bound mutable property and reports Right(Unit); the source a is
 * not used.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try
import kotlin.reflect.KMutableProperty0

internal class ReceiverSetter(
        private val handler: ((String, String) -> String),
        val receiver: KMutableProperty0<Any>
) : Setter<Unit, Any> {
    override fun set(a: Unit?, b: Any): Pair<String, Try<Unit>> = "" to try {
        // Any exception raised while setting the property is caught below and returned as a Left.
        receiver.set(b)
        Right(Unit)
    } catch (e: Throwable) {
        Left(e)
    }
}
