/*
 * SMS verification request for a mobile number, sent with the `RequestNone` flow type and the
 * caller's signup flag.
 */
package com.liulishuo.russell

data class InitiateSms(
  val mobile: String,
  override val isSignup: Boolean
) : RequestVerificationCode(mobile, RequestVerificationCode.AuthFlowType.RequestNone, isSignup)
