/*
 * Wraps an AuthContext in a delegate exposing the RxJava2 extensions.
 */
package com.liulishuo.russell.api.rxjava2

import com.liulishuo.russell.AuthContext

fun AuthContext.asRxJava2Api(): RxJava2Api = DelegatingRxJava2Api(this)
