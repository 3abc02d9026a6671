/*
 * Builds log-carrying getters, setters and prisms, and combines them. The leaf prisms wrap a pair
 * of functions, a value or a mutable property, and they turn any Throwable into a Left with an
 * empty log. Composed getters run in sequence, join their logs with IdentityFn and stop at the
 * first failure. The zip and setter combinations cast to untyped forms before handing off to
 * ComposedLensSetter, ZippedGetter and ChainedSetter.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.IdentityFn
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.valueProperty
import kotlin.reflect.KMutableProperty0

object Optics {

    // Exceptions thrown by the accessors are captured as Left; the log part stays empty.
    fun <A>fromFunctions(f: () -> A, g: (A) -> Unit): Prism<Unit, A> = Prism(
            object : Getter<Unit, A> {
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
            object : Setter<Unit, A> {
                // The whole here is Unit, so a is ignored and may be null. An exception from g,
                // including any Error, becomes the Left instead of escaping set.
                override fun set(a: Unit?, b: A): Pair<String, Either<Throwable, Unit>> {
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
    fun <A>fromValue(o: A): Prism<Unit, A> = fromProperty(valueProperty(o))

    /**
     * Any Throwable, including Errors, from the property's getter or setter becomes a Left instead
     * of propagating. The log string is always empty, so PropertyAccessor labels these failures
     * only by name.
     */
    fun <A>fromProperty(p: KMutableProperty0<A>): Prism<Unit, A> {
        return Prism(
                object : Getter<Unit, A> {
                    override fun get(a: Unit): Pair<String, Either<Throwable, A>> {
                        val result: Either<Throwable, A> = try {
                            Right(p())
                        } catch (err: Throwable) {
                            Left(err)
                        }
                        return "" to result
                    }
                },
                object : Setter<Unit, A> {
                    override fun set(a: Unit?, b: A): Pair<String, Either<Throwable, Unit>> {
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


    /**
     * Hands its input back as the part with an empty log, so composing it with another getter
     * leaves that getter's result and log unchanged.
     */
    fun identityGetter(): Getter<Any?, Any?> = FunctionGetter { a: Any? -> "" to Right(a) }

    /**
     * Ignores the old whole and returns the new part as the new whole, e.g. set(1, 2) gives "" to
     * Right(2).
     */
    fun identitySetter(): Setter<Any?, Any?> = FunctionSetter { _: Any?, b: Any? -> "" to Right(b) }

    fun identityPrism(): Prism<Any?, Any?> = Prism(identityGetter(), identitySetter())

    fun <A, B, C> composeGetters(x: Getter<A, B>, y: Getter<B, C>): Getter<A, C> = FunctionGetter { a: A ->
        val (log, b) = x.get(a)
        // A failure from x skips y and keeps only x's log. Otherwise the two logs are
        // concatenated, so "a." followed by "b" gives "a.b".
        when (b) {
            is Right -> y.get(b.value).let { (log2, c) -> IdentityFn(log, log2) to c }
            is Left -> log to b
        }
    }

    /**
     * These casts are not checked at run time because of erasure, so a type mismatch would show up
     * only where a value is later used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <A, B, C> composeSetters(x: Prism<A, B>, y: Setter<B, C>): Setter<A, C> =
        ComposedLensSetter(IdentityFn, x as Prism<Any, Any>, y as Setter<Any, Any>) as Setter<A, C>

    /**
     * Both getters read the same A. How their results and logs combine is left to ZippedGetter,
     * with IdentityFn as the log joiner.
     */
    @Suppress("UNCHECKED_CAST")
    fun <A, B, C> zipGetters(x: Getter<A, B>, y: Getter<A, C>): Getter<A, Pair<B, C>> =
        ZippedGetter(IdentityFn, x as Getter<Any?, Any?>, y as Getter<Any?, Any?>) as Getter<A, Pair<B, C>>

    /**
     * ChainedSetter gets both setters over the same whole A, and IdentityFn to join their logs.
     */
    @Suppress("UNCHECKED_CAST")
    fun <A, B, C> zipSetters(x: Setter<A, B>, y: Setter<A, C>): Setter<A, Pair<B, C>> =
        ChainedSetter(IdentityFn, x as Setter<Any?, Any?>, y as Setter<Any?, Any?>) as Setter<A, Pair<B, C>>
}
