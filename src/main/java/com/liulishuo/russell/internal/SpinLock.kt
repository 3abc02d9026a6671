package com.liulishuo.russell.internal

import java.util.concurrent.atomic.AtomicReference

class SpinLock {
    private val owner = AtomicReference<Thread>()

    // Spins until the lock is free; returns true if it was taken on the first attempt.
    fun lock(): Boolean {
        val thread = Thread.currentThread()
        var spin = true
        while (!owner.compareAndSet(null, thread)) {
            spin = false
        }
        return spin
    }

    fun tryLock(): Boolean {
        val thread = Thread.currentThread()
        return owner.compareAndSet(null, thread)
    }

    /**
     * Only the owning thread releases; a call from any other thread does nothing.
     */
    fun unlock() {
        val thread = Thread.currentThread()
        owner.compareAndSet(thread, null)
    }
}
