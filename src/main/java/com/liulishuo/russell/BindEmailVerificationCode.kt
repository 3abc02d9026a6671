/*
 * Models an email-binding verification-code request, sending the token inside a RequestCode auth
 * flow to the parent request.
 */
package com.liulishuo.russell

data class BindEmailVerificationCode(
        val email: String,
        val token: String,
        override val isSignup: Boolean)
    : RequestVerificationCode(
        email,
        RequestVerificationCode.AuthFlowType.RequestCode(token),
        isSignup) {
    /**
     * toString reports the name BindEmailCode with all three fields.
     */
    override fun toString(): String = "BindEmailCode(email=$email, token=$token, isSignup=$isSignup)"
}
