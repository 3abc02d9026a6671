package com.liulishuo.russell.api.rxjava2

import com.liulishuo.russell.AuthContext

// Adds the RxJava2 extensions to an existing AuthContext by delegating all of its members.
internal class DelegatingRxJava2Api(private val delegate: AuthContext) : RxJava2Api, AuthContext by delegate
