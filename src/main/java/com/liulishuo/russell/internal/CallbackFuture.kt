/*
 * Turns a callback subscription into a blocking java.util.concurrent.Future. The constructor calls
 * subscriber with a completion callback and keeps the returned disposer in a Pending state. The
 * first Either delivered becomes the final state, and cancel runs the disposer and marks the
 * future Cancelled. Both paths release Int.MAX_VALUE semaphore permits so that every blocked get
 * wakes up. State changes happen under lock; the volatile field allows cheap checks without the
 * lock.
 */
package com.liulishuo.russell.internal

import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

@SuppressWarnings("TooManyFunctions")
class CallbackFuture<T> internal constructor(private val subscriber: ((Either<Throwable, T>) -> Unit) -> () -> Unit) :
    Future<T> {

    /**
     * Holds Initial, Pending, an Either result or Cancelled; writes are rechecked under lock after
     * an unlocked volatile pre-check.
     */
    @Volatile
    private var state: Any = Initial
    private val lock = Any()
    private val signal = Semaphore(0)

    init {
        val disposable = subscriber { either ->
            if (state is Pending || state == Initial) synchronized(lock) {
                if (state is Pending || state == Initial) {
                    state = either
                    // wake up every waiting get()
                    signal.release(Int.MAX_VALUE)
                }
            }
        }
        synchronized(lock) {
            // The callback may already have run synchronously inside subscriber; then state is an
            // Either and must not be replaced by Pending.
            if (state == Initial) state = Pending(disposable)
        }
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        if (state is Pending) synchronized(lock) {
            state.let { state ->
                if (state is Pending) {
                    // Disposing and setting Cancelled in one locked block means a result arriving
                    // concurrently sees a non-Pending state and is ignored; returns false once
                    // completed or cancelled.
                    state.disposable()
                    this.state = Cancelled
                    signal.release(Int.MAX_VALUE)
                    return true
                }
            }
        }
        return false
    }

    @Suppress("ThrowsCount")
    override fun get(): T {
        // Fast path returns a stored result without the semaphore; a Cancelled state falls
        // through, and acquire succeeds from the permits cancel released.
        synchronized(lock) {
            when (val snapshot = state) {
                is Right<*> -> {
                    return snapshot.value as T
                }
                is Left<*> -> {
                    throw snapshot.value as Throwable
                }
            }
        }
        // Blocks until the result callback or cancel releases permits.
        signal.acquire()
        synchronized(lock) {
            when (val snapshot = state) {
                Cancelled -> throw CancellationException("future was cancelled")
                is Right<*> -> return snapshot.value as T
                is Left<*> -> throw snapshot.value as Throwable
                else -> throw IllegalStateException("contract broken, final state is $state")
            }
        }
    }

    @Suppress("ThrowsCount")
    override fun get(timeout: Long, unit: TimeUnit?): T {
        synchronized(lock) {
            when (val snapshot = state) {
                is Right<*> -> {
                    return snapshot.value as T
                }
                is Left<*> -> {
                    throw snapshot.value as Throwable
                }
            }
        }
        // False only when neither a result nor a cancel released permits within the timeout.
        if (signal.tryAcquire(timeout, unit)) {
            synchronized(lock) {
                when (val snapshot = state) {
                    Cancelled -> throw CancellationException("future was cancelled")
                    is Right<*> -> return snapshot.value as T
                    is Left<*> -> throw snapshot.value as Throwable
                    else -> throw IllegalStateException("contract broken, final state is $state")
                }
            }
        } else {
            throw TimeoutException("time out when getting from future")
        }
    }

    override fun isCancelled(): Boolean = synchronized(lock) { val from = state; from } == Cancelled

    /**
     * Done means a result or a cancellation; Initial and Pending are not done.
     */
    override fun isDone(): Boolean = synchronized(lock) { val from = state; from }.let { it is Either<*, *> || it == Cancelled }
}
