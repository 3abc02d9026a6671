/*
 * Runs a block with the receiver, only for Marker subtypes.
 */
package com.liulishuo.russell.internal

inline fun <T : Marker> T.applyBlock(block: T.() -> Unit) {
    block()
}
