package com.liulishuo.russell.internal

/**
 * Holds a disposable callback; instances are compared by identity.
 */
internal class DisposableHolder(val disposable: () -> Unit)
