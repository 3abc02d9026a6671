/*
 * A thread-safe set of cleanup callbacks that runs them all once and then refuses new ones.
 * `state` is a list of callbacks until disposal swaps it for the Disposed sentinel. Each mutator
 * does an unlocked check and then re-checks under the lock.
 */
package com.liulishuo.russell.internal

class CompositeDisposable : () -> Unit {

    object Disposed

    /**
     * Holds either a List of callbacks or Disposed. Callers that use transform must keep it that
     * way.
     */
    @Volatile
    var state: Any = emptyList<() -> Unit>()

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        var toDispose: List<() -> Unit>? = null
        if (state != Disposed) {
            synchronized(this) {
                // Re-checked under the lock so that only one caller takes the list, and each
                // callback runs at most once.
                if (state != Disposed) {
                    toDispose = state as List<() -> Unit>
                    state = Disposed
                }
            }
        }
        // Callbacks run outside the lock, so a slow callback never blocks other threads calling
        // add.
        toDispose?.forEach {
            it()
        }
    }

    val isDisposed: Boolean
        get() = state == Disposed

    fun add(d: () -> Unit): Boolean {
        var success = false
        if (d != empty() && state != Disposed) {
            synchronized(this@CompositeDisposable) {
                if (state != Disposed) {
                    @Suppress("UNCHECKED_CAST")
                    state = (state as List<() -> Unit>) + d
                    success = true
                }
            }
        }
        return success
    }

    fun addOrDispose(d: () -> Unit): Boolean {
        val success = add(d)
        // When add refuses d, including after disposal, d is run at once rather than kept.
        if (!success) {
            d()
        }
        return success
    }

    operator fun plusAssign(d: () -> Unit) {
        addOrDispose(d)
    }

    @Suppress("UNCHECKED_CAST")
    fun update(updater: (List<() -> Unit>) -> List<() -> Unit>): Boolean {
        var success = false
        if (state != Disposed) {
            synchronized(this) {
                if (state != Disposed) {
                    state = updater(state as List<() -> Unit>)
                    success = true
                }
            }
        }
        return success
    }

    @Suppress("UNCHECKED_CAST")
    fun transform(transformer: (List<() -> Unit>) -> Any): Boolean {
        var success = false
        if (state != Disposed) {
            synchronized(this) {
                if (state != Disposed) {
                    val next = transformer(state as List<() -> Unit>)
                    // The transformer may return Disposed to end the composite without running any
                    // stored callbacks.
                    state = if (next != Disposed) next as List<() -> Unit> else next
                    success = true
                }
            }
        }
        return success
    }
}
