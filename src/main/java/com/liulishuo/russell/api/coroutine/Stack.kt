package com.liulishuo.russell.api.coroutine

/**
 * A stack object which can use [defer] and [onCancel] callback as member functions.
 */
interface Stack {
    /**
     * [block] will be called after the scope complete, including cancellation.
     *
     * note: the [block] will not be called immediately if the scope has completed or/and has been canceled before.
     *
     */
    fun defer(block: () -> Unit)

    /**
     * [block] will be called when the scope is cancelled.
     */
    fun onCancel(block: () -> Unit)

    /**
     * Operations that run the registered callbacks.
     */
    interface Ops : Stack {
        /**
         * Invokes all registered defer blocks.
         */
        fun clearDefers()

        /**
         * Invokes all registered cancel blocks.
         */
        fun clearOnCancellations()

        // Lets Stack.Ops() read like a constructor call while returning a CallbackStack, which
        // stays internal to the module.
        companion object {
            operator fun invoke(): Ops = CallbackStack()
        }
    }
}
