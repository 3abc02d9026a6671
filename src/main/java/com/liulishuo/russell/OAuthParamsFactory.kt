/*
 * Builds request parameters for initiating and binding OAuth codes: both paths share
 * createOAuthCodeParams for the signed provider, app and code part and add auth parameters from
 * VerificationParamsFactory.createAuthParams keyed on isSignup; binding also carries the token.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.sha1Hex

fun toBindParams(authContext: AuthContext,
                 code: BindOAuthCode,
                 context: Context): BindOAuthCode.Params {
  return buildBindParams(authContext, code, context)
}

private fun buildBindParams(authContext: AuthContext, code: BindOAuthCode, context: Context): BindOAuthCode.Params {
  return BindOAuthCode.Params(createOAuthCodeParams(authContext, code.provider, code.appId, code.code),
          code.token, VerificationParamsFactory.createAuthParams(authContext, code.isSignup, context))
}

fun toInitiateParams(authContext: AuthContext,
                     initiateOAuthCode: InitiateOAuthCode,
                     context: Context): InitiateOAuthCode.Params {
  return buildInitiateParams(authContext, initiateOAuthCode, context)
}

private fun createOAuthCodeParams(authContext: AuthContext,
                                  provider: String,
                                  appId: String,
                                  code: String
): InitiateOAuthCode.Params.OAuthCodeParams {
  // Whole seconds since the epoch, truncated; for example 5999 ms gives 5, and the same value is
  // both hashed and sent.
  val timestamp = (System.currentTimeMillis() / 1000).toInt()
  // signature is hash(code + hash(poolId + timestamp))
  return InitiateOAuthCode.Params.OAuthCodeParams(provider, appId, code,
          listOf(code, authContext.poolId, timestamp.toString(10))
                  .reduceRight { s, acc -> sha1Hex(s + acc) }, timestamp)
}

private fun buildInitiateParams(authContext: AuthContext, initiateOAuthCode: InitiateOAuthCode, context: Context): InitiateOAuthCode.Params {
  return InitiateOAuthCode.Params(createOAuthCodeParams(authContext, initiateOAuthCode.provider, initiateOAuthCode.appId,
          initiateOAuthCode.code), VerificationParamsFactory.createAuthParams(authContext, initiateOAuthCode.isSignup, context))
}
/**
 * Fills in the provider the receiver lacks, copying appId, code and isSignup.
 */
fun InitiateOAuthCodeWithoutProvider.toInitiateOAuthCode(provider: String): InitiateOAuthCode {
  return InitiateOAuthCode(provider, appId, code, isSignup)
}
