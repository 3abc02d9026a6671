package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

interface PropertyAccessor {

    fun <A> doGetProperty(getter: Getter<Unit, A>, name: String? = null): A? {
        return didGetProperty(getter, name, getter.get(Unit))
    }

    /**
     * A Left is logged and mapped to null, so a null result cannot be told apart from a property
     * that really holds null.
     */
    fun <A> didGetProperty(getter: Getter<Unit, A>, name: String?, r: Pair<String, Either<Throwable, A>>): A? {
        val (msg, result) = r
        return when (result) {
            is Right -> result.value
            is Left -> {
                val err = result.value
                // The label reads "name as msg"; with a null name only msg is printed, and the
                // Optics accessors always give an empty msg.
                AuthFlow.logger("russell-optics", "error extracting ${name?.let { "$it as " } ?: ""}$msg, caused by ${err.message}")
                null
            }
        }
    }

    object Default : PropertyAccessor

    companion object : ThreadLocal<PropertyAccessor>() {
        // Runs f against this thread's accessor, falling back to Default when none is set.
        operator fun <T> invoke(f: StoreChecks.() -> T): T = StoreChecks(get() ?: Default).f()
    }
    fun <A> doSetProperty(setter: Setter<Unit, A>, value: A, name: String? = null) {
        return didSetProperty(
                setter, value, name,
                setter.set(Unit, value))
    }

    /**
     * Failures are only logged: the Left(Unit) value is discarded and callers get Unit either way.
     */
    fun <A> didSetProperty(setter: Setter<Unit, A>, value: A, name: String?, r: Pair<String, Either<Throwable, Unit>>) {
        val (msg, result) = r
        when (result) {
            is Right -> Unit
            is Left -> {
                val err = result.value
                AuthFlow.logger("russell-optics", "error setting ${name?.let { "$it as " } ?: ""}$msg, caused by ${err.message}")
                Left(Unit)
            }
        }
    }
}
