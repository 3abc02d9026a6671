/*
 * Holds a value behind a lock and pushes every assignment to its subscribers.
 */
package com.liulishuo.russell.internal

class ObservableValue<T>(initial: T) {

    private val observers = Subject<T>()

    private var current: T = initial

    var value: T
        get() {
            return synchronized(this) {
                current
            }
        }
        set(value) {
            synchronized(this) {
                current = value
                // Observers are notified while the lock is held, so notifications keep the order
                // of the assignments.
                observers(value)
            }
        }

    fun getObservers(): Subscribable<T> {
        return observers
    }
}
