/*
 * Sends each value passed to invoke to every subscribed callback, and subscribe returns a function
 * that removes that callback again. stateLock guards the observer set, while notifyLock lets only
 * one broadcast run at a time.
 */
package com.liulishuo.russell.internal

import java.util.concurrent.locks.ReentrantLock

internal class Subject<T> : Subscribable<T>, (T) -> Unit {
    private val notifyLock = ReentrantLock()
    private val stateLock = ReentrantLock()

    private var observers: Set<(T) -> Unit> = setOf()

    override fun invoke(p1: T) = notifyObservers(p1)

    private fun notifyObservers(o: T) {
        notifyLock.lock()
        try {
            stateLock.lock()
            // Copying the set under stateLock lets observers subscribe or unsubscribe during a
            // broadcast without changing the list being looped over.
            val snapshot = observers.toList()
            stateLock.unlock()
            snapshot.forEach {
                it(o)
            }
        } finally {
            notifyLock.unlock()
        }
    }

    override fun subscribe(observer: (T) -> Unit): () -> Unit {
        stateLock.lock()
        observers += observer
        stateLock.unlock()
        return {
            stateLock.lock()
            observers -= observer
            stateLock.unlock()
        }
    }
}
