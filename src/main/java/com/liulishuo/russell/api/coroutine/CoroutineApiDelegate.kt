/*
 * Gives an AuthContext the CoroutineApi suspend helpers by forwarding all its members to delegate.
 */
package com.liulishuo.russell.api.coroutine

import com.liulishuo.russell.AuthContext

class CoroutineApiDelegate(val delegate: AuthContext) : CoroutineApi, AuthContext by delegate
