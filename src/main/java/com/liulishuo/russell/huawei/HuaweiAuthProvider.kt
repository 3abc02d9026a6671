/*
 * Adapts the implicit OAuth initiation processor to accept an AuthRequest, converting each request
 * with the "HUAWEI" tag before it runs.
 */
package com.liulishuo.russell.huawei

import com.liulishuo.russell.AuthRequest
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.Processor
import com.liulishuo.russell.toInitiateImplicit

val authenticator: Processor<AuthRequest, AuthenticationResult> =
    InitiateOAuthImplicit lmap { it: AuthRequest -> it.toInitiateImplicit("HUAWEI") }
