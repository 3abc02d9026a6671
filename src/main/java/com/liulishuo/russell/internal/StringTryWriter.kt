/*
 * Threads a log string alongside an Either result whose left side is a Throwable. map changes only
 * the right value, flatMap chains steps and joins their logs with ap, and tell appends a message.
 */
package com.liulishuo.russell.internal

/**
 * Writer over [Either] results whose log strings are combined with [ap].
 */
inline class StringTryWriterM(val ap: (String, String) -> String) {

    fun <L, R> Either<L, R>.pure(): Pair<String, Either<L, R>> =
        "" to this

    @Suppress("UNCHECKED_CAST")
    fun <A, B> Pair<String, Either<Throwable, A>>.map(f: (A) -> B): Pair<String, Either<Throwable, B>> {
        val mapped: Either<Throwable, B> = when (val result = second) {
            is Right -> Right(f(result.value))
            is Left -> result
        }
        // A Left carries no A, so the original pair is reused by a cast, log included.
        return when (mapped) {
            is Left -> this as Pair<String, Either<Throwable, B>>
            is Right -> first to mapped
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <A, B> Pair<String, Either<Throwable, A>>.flatMap(
        f: (A) -> Pair<String, Either<Throwable, B>>
    ): Pair<String, Either<Throwable, B>> {
        val mapped: Either<Throwable, Pair<String, Either<Throwable, B>>> = when (val result = second) {
            is Right -> Right(f(result.value))
            is Left -> result
        }
        // On Left, f is never called and the log is unchanged. On Right, the logs combine as
        // ap(outer, inner): with concatenation, ("a", Right(1)).flatMap { "b" to Right(it + 1) }
        // gives ("ab", Right(2)).
        return when (mapped) {
            is Left -> this as Pair<String, Either<Throwable, B>>
            is Right -> mapped.value.let { it.copy(first = ap(first, it.first)) }
        }
    }

    /**
     * Appends a message even when the result is a Left.
     */
    fun <A> Pair<String, Either<Throwable, A>>.tell(a: String): Pair<String, Either<Throwable, A>> =
        copy(first = ap(first, a))
}
