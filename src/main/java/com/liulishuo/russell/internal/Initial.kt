/*
 * Sentinel state of CallbackFuture before the subscription's disposer is stored.
 */
package com.liulishuo.russell.internal

internal object Initial
