/*
 * Verification-code request for a mobile number, sent with a request-token auth flow.
 */
package com.liulishuo.russell

data class BindMobileCode(
        val mobile: String,
        val token: String,
        override val isSignup: Boolean
) : RequestVerificationCode(mobile, RequestVerificationCode.AuthFlowType.RequestToken(token), isSignup)
