/*
 * Helpers over the Left/Right type map either side, chain, fold, swap and flatten nested values.
 * They also convert between thrown exceptions and Left values. Most are inline, so their lambdas
 * run in the caller's frame.
 */
package com.liulishuo.russell.internal

/**
 * A Left passes through unchanged; for a Right, point alone decides whether the result is Left or
 * Right.
 */
internal inline fun <L, R, U> Either<L, R>.flatMapRight(point: (R) -> Either<L, U>) = when (this) {
    is Left -> this
    is Right -> point(value)
}

internal inline fun <L, R, U> Either<L, R>.fold(left: (L) -> U, right: (R) -> U) =
    when (this) {
        is Left -> left(value)
        is Right -> right(value)
    }

// Runs the block only for a non-null right value.
internal inline fun <L, R> Either<L, R>.ifRight(block: (R) -> Unit) =
    (this as? Right<R>)?.value?.let { block(it) }

/**
 * Both sides share one type, so the value is returned whichever side holds it.
 */
internal inline fun <V> Either<V, V>.merge() = when (this) {
    is Left -> value
    is Right -> value
}

internal inline fun <L, R, U> Either<L, R>.mapLeft(
    transform: (L) -> U
) =
    when (this) {
        is Left -> Left(transform(value))
        is Right -> this
    }

internal inline fun <L, R, U> Either<L, R>.map(transform: (R) -> U) =
    when (this) {
        is Left -> this
        is Right -> Right(transform(value))
    }

/**
 * Gives null for a Left and also for a Right holding null.
 */
internal fun <R> Either<Throwable, R>.getRightOrNull(): R? = (this as? Right<R>)?.value

/**
 * Recovers a Left through block and rewraps a Right. If block throws, that throwable becomes the
 * Left, so Left(e) with block returning 0 gives Right(0).
 */
@Suppress("TooGenericExceptionCaught")
internal inline fun <R> Either<Throwable, R>.mapCatching(
    block: (Throwable) -> R
) = try {
    Right(
        when (this) {
            is Left -> block(value)
            is Right -> value
        }
    )
} catch (th: Throwable) {
    Left<Throwable>(th)
}

internal inline fun <L, R> Either<L, R>.swap(): Either<R, L> =
    when (this) {
        is Right -> Left(this.value)
        is Left -> Right(this.value)
    }

internal inline fun <L, R> Either<L, R>.isLeft(): Boolean =
    when (this) {
        is Left -> true
        is Right -> false
    }

internal inline fun <L, R> Either<L, R>.isRight(): Boolean = !isLeft()

@Suppress("TooGenericExceptionCaught")
internal inline fun <R> catching(block: () -> R): Either<Throwable, R> =
    try {
        Right(block())
    } catch (e: Throwable) {
        Left<Throwable>(e)
    }

/**
 * Rethrows the stored throwable itself rather than wrapping it.
 */
@Suppress("ThrowsCount")
internal inline fun <R> Either<Throwable, R>.getOrThrow(): R = when (this) {
    is Left -> throw this.value
    is Right -> this.value
}

/**
 * left is evaluated only when value is null.
 */
internal inline fun <L, R> fromNullable(value: R?, left: () -> L): Either<L, R> =
    if (value != null) {
        Right(value)
    } else {
        val l = left()
        Left(l)
    }

/**
 * Existing Left values pass through; an exception from block turns a Right into a Left.
 */
@Suppress("TooGenericExceptionCaught")
internal inline fun <R, U> Either<Throwable, R>.flatMapCatching(block: (R) -> U): Either<Throwable, U> =
    when (this) {
        is Left -> this
        is Right -> try {
            Right(block(value))
        } catch (o_O: Throwable) {
            Left<Throwable>(o_O)
        }
    }

/**
 * Left(Right(1)) becomes Right(1), Left(Left(e)) becomes Left(e), and a Right stays as is.
 */
internal inline fun <L, R> Either<Either<L, R>, R>.flattenLeft(): Either<L, R> =
    when (this) {
        is Left -> this.value
        is Right -> this
    }

internal inline fun <L, R> Either<L, Either<L, R>>.flattenRight(): Either<L, R> =
    when (this) {
        is Right -> this.value
        is Left -> this
    }

internal inline fun <L, R, L1, R1> Either<L, R>.bimap(
    left: (L) -> L1,
    right: (R) -> R1
) =
    when (this) {
        is Left -> Either.left(left(value))
        is Right -> Either.right(right(value))
    }

internal inline fun <L, R> Either<L, R>.getOrHandle(block: (L) -> R): R =
    when (this) {
        is Left -> block(value)
        is Right -> this.value
    }

/**
 * A Left is rewrapped with the receiver's right type and passed to the receiver; a Right skips the
 * receiver and goes to transform.
 */
internal fun <A, B, C, D> ((Either<A, B>) -> D).applyOrMap(
    input: Either<A, C>,
    transform: (C) -> D
) =
    when (input) {
        is Left -> this(Left(input.value))
        is Right -> transform(input.value)
    }
