/*
 * Builds and combines optics: getters read a part B from a whole A, setters write one, and prisms
 * do both, with every result a pair of a string tag and an Either holding the value or a
 * Throwable. Combinators go through bindPrism, which applies the same change to each side of a
 * BidirectionalOptic made by pair and rebuilds the pair, so pairing survives later composition.
 * Property and source helpers turn a prism into one over Unit. The store helpers and delegate
 * operators send reads and writes through the current PropertyAccessor, or
 * PropertyAccessor.Default when none is set, which runWithStore swaps in for the span of a block.
 */
@file:Suppress("UNCHECKED_CAST")

package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.IdentityFn
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.checkFunction
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

// Applies f to each side of a bidirectional optic, or to the prism itself otherwise.
fun <A, B, C> bindPrism(receiver: Prism<A, B>, f: (Prism<A, B>) -> Prism<A, C>): Prism<A, C> =
    when (val prism = receiver.thisPrism) {
        is BidirectionalOptic -> {
            // The cast is unchecked: the type test only proves a BidirectionalOptic, and the
            // element types are taken from receiver.
            @Suppress("UNCHECKED_CAST")
            prism as BidirectionalOptic<A, B>
            // Recursing into both sides also reaches nested pairs, so f only runs on prisms whose
            // thisPrism is not a BidirectionalOptic.
            BidirectionalOptic(bindPrism(prism.x, f), bindPrism(prism.y, f))
        }

        else -> f(receiver)
    }

infix fun <A, B, C> Getter<A, B>.zipGetters(f: Getter<A, C>): Getter<A, Pair<B, C>> =
    Optics.zipGetters(this, f)

/**
 * Each side of a paired prism is zipped with f on its own, getter and setter separately, then
 * rejoined, so the result stays paired.
 */
infix fun <A, B, C> Prism<A, B>.zipPrisms(f: Prism<A, C>): Prism<A, Pair<B, C>> = bindPrism(
    this
) { Prism.fromOptics(Optics.zipGetters(it, f), Optics.zipSetters(it, f)) }

@Suppress("UNCHECKED_CAST")
public fun <T> identityGetter(): Getter<T, T> = Optics.identityGetter() as Getter<T, T>

@Suppress("UNCHECKED_CAST")
public fun <T> identitySetter(): Setter<T, T> = Optics.identitySetter() as Setter<T, T>

@Suppress("UNCHECKED_CAST")
public fun <T> identityPrism(): Prism<T, T> = Optics.identityPrism() as Prism<T, T>

/**
 * Composes this prism with a getter that discards its value and a setter wrapping f, then runs the
 * set on Unit; the result is the tag and either Unit or the failure.
 */
public fun <A> Prism<Unit, A>.modifyStore(f: (A) -> A): Pair<String, Either<Throwable, Unit>> {
    checkFunction(IdentityFn)
    val getter = DiscardingGetter(IdentityFn) as Getter<A, Unit>
    checkFunction(IdentityFn)
    return dimapPrismWith(this, getter, SourceMapSetter(IdentityFn, f as (Any?) -> Any) as Setter<A, Unit>).set(Unit, Unit)
}

// Maps the successful result of the getter with f, keeping failures and the tag.
public fun <A, B, C> Getter<A, B>.compose(f: (B) -> C): Getter<A, C> {
    val get: (A) -> Pair<String, Either<Throwable, B>> = this::get
    return FunctionGetter<A, C> { a: A ->
        val (tag, result) = get(a)
        // A Left passes through unchanged, so f only runs on success and the tag is kept either
        // way; for example Right(2) with f = { it * 10 } gives Right(20).
        tag to when (result) {
            is Right -> Right(f(result.value))
            is Left -> result
        }
    }
}

/**
 * The casts erase the types to Any so InputMappedSetter can wrap this setter with f, which turns a
 * C into the B this setter expects.
 */
public fun <A, B, C> Setter<A, B>.mapFrom(f: (C) -> B): Setter<A, C> = InputMappedSetter(this as Setter<Any, Any>, f as (Any) -> Any) as Setter<A, C>

public fun <T> readStore(receiver: Prism<Unit, T>): T? {
    // With no accessor installed by runWithStore, reads fall back to PropertyAccessor.Default.
    val accessor = PropertyAccessor.get() ?: PropertyAccessor.Default
    StoreChecks.check(accessor)
    // The key here is the literal name store, unlike the delegate operators below, which use the
    // property's own name.
    return accessor.doGetProperty(receiver, "store")
}

public fun <T> runStoreGetter(receiver: Getter<Unit, T>): T? {
    val accessor = PropertyAccessor.get() ?: PropertyAccessor.Default
    StoreChecks.check(accessor)
    return accessor.doGetProperty(receiver, "store")
}

public fun <T> writeStoreGet(receiver: Prism<Unit, T>, value: T?): Unit {
    val accessor = PropertyAccessor.get() ?: PropertyAccessor.Default
    StoreChecks.check(accessor)
    // T is erased, so this cast does not check, and a null value is passed on as it is.
    accessor.doSetProperty(receiver, value as T, "store")
}

/**
 * Runs [f] with [receiver] as the current property accessor and restores the previous one afterwards.
 */
public fun <A> runWithStore(receiver: PropertyAccessor, f: () -> A): A {
    // The old accessor is saved even when it is null, so restoring can also clear the one set
    // here.
    val oldValue = PropertyAccessor.get()
    PropertyAccessor.set(receiver)
    try {
        return f()
    } finally {
        // Runs in finally, so an exception from f still restores the outer accessor, and nested
        // calls unwind in order.
        PropertyAccessor.set(oldValue)
    }
}

/**
 * Wrapping both prisms in a BidirectionalOptic makes every later combinator built on bindPrism
 * apply to each of them.
 */
public fun <A> Prism<Unit, A>.pair(
    y: Prism<Unit, A>,
): Prism<Unit, A> =
    BidirectionalOptic(this, y)

/**
 * The property is both the read source and the write target of A, and receiver then narrows A to
 * B, giving a prism whose source is Unit.
 */
public fun <A, B> prismOnProperty(receiver: Prism<A, B>, p: KMutableProperty0<A>): Prism<Unit, B> {
    checkFunction(IdentityFn)
    // A KMutableProperty0 is also a function of no arguments, so the same p serves as the reader
    // here and as the setter's target below.
    val getter = DeferredGetter(IdentityFn, p as () -> Any) as Getter<Unit, A>
    checkFunction(IdentityFn)
    return Prism.fromOptics(getter, ReceiverSetter(IdentityFn, p as KMutableProperty0<Any>) as Setter<Unit, A>).composePrisms(receiver)
}

/**
 * Same shape as prismOnProperty, but A is read from f and written to g instead of to a property.
 */
public fun <A, B> Prism<A, B>.withSource(f: () -> A, g: (A) -> Unit): Prism<Unit, B> {
    checkFunction(IdentityFn)
    val getter = SupplierGetter(IdentityFn, f as () -> Any) as Getter<Unit, A>
    checkFunction(IdentityFn)
    return Prism.fromOptics(getter, ConsumingSetter(IdentityFn, g as (Any) -> Any) as Setter<Unit, A>).composePrisms(this)
}

/**
 * A prism is both a Getter and a Setter, so f fills both roles.
 */
public fun <A, B, C> Prism<A, B>.composePrisms(f: Prism<B, C>): Prism<A, C> =
    dimapPrismWith(this, f, f)

/**
 * On each side of a paired prism, the read side is composed with f and the write side with g.
 */
public fun <A, B, C> dimapPrismWith(receiver: Prism<A, B>, f: Getter<B, C>, g: Setter<B, C>): Prism<A, C> {
    return bindPrism(receiver, {
        Prism.fromOptics(Optics.composeGetters(it, f), Optics.composeSetters(it, g))
    })
}

public fun <A, B, C> Prism<A, B>.dimapPrism(f: (B) -> C, g: (C) -> B): Prism<A, C> =
    bindPrism(this) {
        createPrism(f, g, it)
    }

/**
 * The getter maps successful reads with f through compose; the setter wraps this prism with g,
 * which turns a C into a B.
 */
private fun <A, B, C> createPrism(f: (B) -> C, g: (C) -> B, prism: Prism<A, B>): Prism<A, C> {
    return Prism.fromOptics(prism.compose(f), ValueMappedSetter(prism as Setter<Any, Any>, g as (Any) -> Any) as Setter<A, C>)
}

public fun <A, B, C> Getter<A, B>.composeGetterX(f: Getter<B, C>): Getter<A, C> {
    return Optics.composeGetters(this, f)
}

/**
 * Like modifyStore, but for an explicit source: the set runs on source with Unit as the new value,
 * and the result is the tag and either an A or the failure.
 */
public fun <A, B> Prism<A, B>.modify(source: A, f: (B) -> B): Pair<String, Either<Throwable, A>> {
    checkFunction(IdentityFn)
    val getter = ConsumingGetter(IdentityFn) as Getter<B, Unit>
    checkFunction(IdentityFn)
    return dimapPrismWith(this, getter, NullSafeSetter(IdentityFn, f as (Any) -> Any) as Setter<B, Unit>).set(source, Unit)
}

/**
 * The provider supplies the A that this getter then reads from, giving a getter over Unit.
 */
public fun <A, B> Getter<A, B>.getterWithProvider(f: () -> A): Getter<Unit, B> {
    checkFunction(IdentityFn)
    return (ProviderGetter(IdentityFn, f as () -> Any) as Getter<Unit, A>).composeGetterX(this)
}

/**
 * Lets a Getter<Unit, R> back a delegated property; the property's name is the key passed to the
 * current accessor.
 */
public operator fun <R> Getter<Unit, R>.getValue(
    thisRef: Any?,
    property: KProperty<*>,
): R? {
    val accessor = PropertyAccessor.get() ?: PropertyAccessor.Default
    StoreChecks.check(accessor)
    return accessor.doGetProperty(this, property.name)
}

/**
 * The setter counterpart: assignments to the delegated property go to the current accessor under
 * the property's name.
 */
public operator fun <R> Setter<Unit, R>.setValue(
    thisRef: Any?,
    property: KProperty<*>,
    value: R,
): Unit {
    val accessor = PropertyAccessor.get() ?: PropertyAccessor.Default
    StoreChecks.check(accessor)
    accessor.doSetProperty(this, value, property.name)
}

public fun <A, B> Getter.Companion.fromFunction(
    f: (A) -> Pair<String, Either<Throwable, B>>,
): Getter<A, B> = FunctionGetter(f)

public fun <A, B> Setter.Companion.fromFunction(
    f: (A?, B) -> Pair<String, Either<Throwable, A>>,
): Setter<A, B> = FunctionSetter(f)

/**
 * Joins a separate getter and setter into one prism; most combinators here end by calling this.
 */
public fun <A, B> Prism.Companion.fromOptics(x: Getter<A, B>, y: Setter<A, B>): Prism<A, B> =
    GetterSetterPrism(x, y)

public fun <A, B> Prism.Companion.fromFunctions(
    f: (A) -> Pair<String, Either<Throwable, B>>,
    g: (A?, B) -> Pair<String, Either<Throwable, A>>,
): Prism<A, B> {
    val getter = FunctionGetter(f)
    return Prism.fromOptics(getter, FunctionSetter(g))
}

public fun <A, B> Setter.Companion.fromMapping(f: (B) -> A): Setter<A, B> {
    checkFunction(IdentityFn)
    return MapSetter(IdentityFn, f as (Any) -> Any) as Setter<A, B>
}

/**
 * Nothing is wrapped: a prism is already a getter, so this only narrows the static type.
 */
public fun <A, B> Prism<A, B>.asGetter(): Getter<A, B> = this

/**
 * A getter from a plain function; as in the other optics here, a thrown error becomes Left. The log
 * stays empty.
 */
public fun <A, B> Getter(f: (A) -> Either<Throwable, B>): Getter<A, B> = FunctionGetter { a: A ->
    "" to try { f(a) } catch (e: Throwable) { Left(e) }
}

/**
 * A getter from a conversion that may throw; a thrown error becomes Left, logged with the input as
 * show renders it.
 */
public fun <A, B> Getter(show: (Any?) -> String, f: (A) -> B): Getter<A, B> = FunctionGetter { a: A ->
    try {
        "" to Right(f(a))
    } catch (e: Throwable) {
        // On failure the tag is the input as show renders it, so the log records what could not be
        // converted.
        show(a) to Left(e)
    }
}

/**
 * Errors thrown by f become Left, as in the getter forms above.
 */
public fun <A, B> Setter(f: (A?, B) -> Either<Throwable, A>): Setter<A, B> = FunctionSetter { a: A?, b: B ->
    "" to try { f(a, b) } catch (e: Throwable) { Left(e) }
}

/**
 * A prism whose writing builds the whole from the part alone.
 */
public fun <A, B> Prism(x: Getter<A, B>, f: (B) -> A): Prism<A, B> = Prism(x, Setter.fromMapping(f))

public fun <T> identity(): Prism<T, T> = identityPrism()

public operator fun <A, B> Getter<A, B>.invoke(a: A): Pair<String, Either<Throwable, B>> = get(a)

public fun <A, B, C> Getter<A, B>.compose(g: Getter<B, C>): Getter<A, C> = Optics.composeGetters(this, g)

public fun <A, B, C> Prism<A, B>.compose(p: Prism<B, C>): Prism<A, C> = composePrisms(p)

/**
 * Same as compose with a function: failures and the tag pass through untouched.
 */
public fun <A, B, C> Getter<A, B>.map(f: (B) -> C): Getter<A, C> = compose(f)

public fun <A, B, C> Prism<A, B>.map(f: (B) -> C, g: (C) -> B): Prism<A, C> = dimapPrism(f, g)

/**
 * Alias of prismOnProperty for a property holding the whole A.
 */
public fun <A, B> Prism<A, B>.on(p: KMutableProperty0<A>): Prism<Unit, B> = prismOnProperty(this, p)

/**
 * Like dimapPrism, for a part that may be absent: f reads a possibly null B, g may write a null B.
 */
public fun <A, B, C> Prism<A, B>.createPrismFrom(f: (B?) -> C, g: (C) -> B?): Prism<A, C> =
    dimapPrism(f, g as (C) -> B)
