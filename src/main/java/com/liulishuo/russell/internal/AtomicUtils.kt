/*
 * Provides compare-and-set retry loops for AtomicReference and helpers that change a
 * CompositeDisposable's state only while it is not Disposed. The helpers check the state once
 * without a lock, then check again under synchronized(this) before writing, so a disposal that
 * races with the call makes them return false.
 */
package com.liulishuo.russell.internal

import java.util.concurrent.atomic.AtomicReference

private val NO_OP: () -> Unit = {}

/**
 * Loops until nothing changed the value between get and compareAndSet, so transform may run more
 * than once. Returns the value that was written.
 */
internal fun <T> AtomicReference<T>.updateAndGet(transform: (T) -> T): T {
    var reread: T
    var updated: T
    do {
        reread = get()
        updated = transform(reread)
    } while (!compareAndSet(reread, updated))

    return updated
}

/**
 * Uses the same retry loop, but returns the value read just before the successful write.
 */
internal fun <T> AtomicReference<T>.getAndUpdate(transform: (T) -> T): T? {
    var reread: T
    do {
        reread = get()
    } while (!compareAndSet(reread, transform(reread)))

    return reread
}

internal fun composite(block: (CompositeDisposable) -> Unit): () -> Unit = CompositeDisposable()
    .also(block)

@Suppress("UNCHECKED_CAST")
internal inline fun CompositeDisposable.appendIfOpen(newDisposable: () -> () -> Unit): Boolean {
    var ok = true
    if (state != CompositeDisposable.Disposed) {
        synchronized(this) {
            state.apply {
                if (this == CompositeDisposable.Disposed)
                    ok = false
                else
                    state = (this as List<() -> Unit>) + newDisposable()
            }
        }
    } else {
        ok = false
    }
    return ok
}

@Suppress("UNCHECKED_CAST")
internal inline fun CompositeDisposable.replaceIfOpen(newDisposable: () -> (() -> Unit)): Boolean {
    var ok = true
    if (state != CompositeDisposable.Disposed) {
        synchronized(this) {
            state.apply {
                if (this == CompositeDisposable.Disposed)
                    ok = false
                else {
                    this as List<() -> Unit>
                    state = listOf(newDisposable())
                }
            }
        }
    } else {
        ok = false
    }
    return ok
}

fun empty(): () -> Unit = NO_OP
