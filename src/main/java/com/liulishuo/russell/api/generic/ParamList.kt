package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Disposable
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Try
import kotlin.jvm.Volatile

abstract class ParamList<A, R> {
    abstract val disposable: CompositeDisposable

    // Both sides start as NotReady; whichever arrives second triggers zip.
    @Volatile private var input: Any = NotReady
    private var prev: Any = NotReady

    /**
     * Registers a disposable that marks both sides as consumed,
     * unless the [CompositeDisposable] has already been disposed.
     */
    fun afterInit() {
        val disposable = disposable
        // Checked again under the lock; once disposed, no hook is added.
        if (disposable.state != CompositeDisposable.Disposed) {
            synchronized(disposable) {
                val state = disposable.state
                if (state != CompositeDisposable.Disposed) {
                    @Suppress("UNCHECKED_CAST")
                    disposable.state = (state as List<Disposable>) + {
                        synchronized(this@ParamList) {
                            input = Consumed
                            prev = Consumed
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies the input. If the previous result is already there, both are zipped,
     * otherwise the input is kept until [onPrevResult] is called.
     */
    fun input(curr: A,
        android: Context,
        callback: (Try<R>) -> Unit) {

        // Unlocked fast path; the same test is repeated under the lock before anything changes.
        if (prev == Consumed || input == Consumed) return
        val (prevOutput, triple) = synchronized(this) {
            if (prev == Consumed || input == Consumed) return
            val triple = Triple(curr, android, callback)
            if (prev == NotReady) {
                input = triple
                return
            }
            @Suppress("UNCHECKED_CAST")
            val prevOutput = prev as Try<(A, Context, (Try<R>) -> Unit) -> Disposable>
            // Marking both sides Consumed ensures the pair is zipped at most once, and any later
            // input or result is ignored.
            prev = Consumed
            input = Consumed
            prevOutput to triple
        }
        // Runs outside the lock, so the step and callback never execute while this monitor is
        // held.
        zip(prevOutput, triple)
    }

    /**
     * Supplies the previous result. If the input is already there, both are zipped,
     * otherwise the result is kept until [input] is called.
     */
    fun onPrevResult(output: Try<(A, Context, (Try<R>) -> Unit) -> Disposable>) {
        // Only the first result is kept: a stored result or a consumed state both differ from
        // NotReady.
        if (prev != NotReady || input == Consumed) return
        val triple = synchronized(this) {
            if (prev != NotReady || input == Consumed) return
            if (input == NotReady) {
                prev = output
                return
            }
            @Suppress("UNCHECKED_CAST")
            val triple = input as Triple<A, Context, (Try<R>) -> Unit>
            input = Consumed
            prev = Consumed
            triple
        }
        zip(output, triple)
    }

    private fun zip(
        output: Try<(A, Context, (Try<R>) -> Unit) -> Disposable>,
        input: Triple<A, Context, (Try<R>) -> Unit>) {
        val (curr, android, callback) = input
        when (output) {
            is Left -> callback(Left(output.value))
            is Right -> disposable.add(output.value(curr, android, callback))
        }
    }

    private object NotReady
    private object Consumed
}
