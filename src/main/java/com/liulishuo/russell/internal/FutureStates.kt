package com.liulishuo.russell.internal

/**
 * The state CallbackFuture holds while it waits for the result; disposable cancels the
 * subscription.
 */
internal class Pending(val disposable: () -> Unit)

/**
 * The state CallbackFuture holds once cancel() has disposed a pending subscription.
 */
internal object Cancelled
