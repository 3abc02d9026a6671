/*
 * Carries app id, code and signup flag for a provider-less OAuth code login.
 */
package com.liulishuo.russell

data class InitiateOAuthCodeWithoutProvider(val appId: String, val code: String, val isSignup: Boolean)
