package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.valueProperty
import kotlin.reflect.KMutableProperty0

object Optics2 {

    // Exceptions thrown by the accessors are captured as Left; the log part stays empty.
    fun <A>fromFunctions(f: () -> A, g: (A) -> Unit): WPrism<Unit, A> = WPrism(
            object : WGetter<Unit, A> {
                override fun get(a: Unit): Pair<String, Either<Throwable, A>> {
                    // Catching Throwable means nothing thrown by f escapes get.
                    val result: Either<Throwable, A> = try {
                        Right(f())
                    } catch (err: Throwable) {
                        Left(err)
                    }
                    return "" to result
                }
            },
            object : WSetter<Unit, A> {
                override fun set(a: Unit, b: A): Pair<String, Either<Throwable, Unit>> {
                    val result: Either<Throwable, Unit> = try {
                        g(b)
                        Right(Unit)
                    } catch (err: Throwable) {
                        Left(err)
                    }
                    return "" to result
                }
            }
    )
    /**
     * Reads and writes go through the property that valueProperty builds around o, so the same
     * capture rules as fromProperty apply.
     */
    fun <A>fromValue(o: A): WPrism<Unit, A> = fromProperty(valueProperty(o))

    /**
     * Any Throwable, including Errors, from the property's getter or setter becomes a Left instead
     * of propagating. The log string is always empty, so PropertyAccessor labels these failures
     * only by name.
     */
    fun <A>fromProperty(p: KMutableProperty0<A>): WPrism<Unit, A> {
        return WPrism(
                object : WGetter<Unit, A> {
                    override fun get(a: Unit): Pair<String, Either<Throwable, A>> {
                        val result: Either<Throwable, A> = try {
                            Right(p())
                        } catch (err: Throwable) {
                            Left(err)
                        }
                        return "" to result
                    }
                },
                object : WSetter<Unit, A> {
                    override fun set(a: Unit, b: A): Pair<String, Either<Throwable, Unit>> {
                        val result: Either<Throwable, Unit> = try {
                            p.set(b)
                            Right(Unit)
                        } catch (err: Throwable) {
                            Left(err)
                        }
                        return "" to result
                    }
                })
    }

}
