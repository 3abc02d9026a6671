/*
 * Implements RxJava1Api by forwarding every AuthContext member to the wrapped context.
 */
package com.liulishuo.russell.api.rxjava1

import com.liulishuo.russell.AuthContext

class DelegatingRxJava1Api internal constructor(private val delegate: AuthContext) : RxJava1Api, AuthContext by delegate
