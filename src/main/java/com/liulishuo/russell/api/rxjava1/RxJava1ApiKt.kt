/*
 * Wraps any AuthContext in a delegating RxJava1Api.
 */
package com.liulishuo.russell.api.rxjava1

import com.liulishuo.russell.AuthContext

fun AuthContext.toRxJava1Api(): RxJava1Api = DelegatingRxJava1Api(this)
