/*
 * Builds the parameter objects for the initiate-password, reset-password and reset-password-code
 * requests. Each one combines fields from its request with verification parameters that
 * `VerificationParamsFactory` derives from the `AuthFlow`, the request's `isSignup` flag and the
 * `Context`. Every public build function forwards its arguments unchanged to a private create
 * function. The object also holds one processor for the initiate-password step.
 */
package com.liulishuo.russell

import android.content.Context

object PasswordRequests {

  private fun createInitiatePasswordParams(
    authFlow: AuthFlow,
    password: InitiatePassword,
    context: Context
  ): InitiatePassword.Params {
    // The password is passed through the request's own encoder together with its `uid` and the
    // flow's `poolId`, so the plain password is not placed in the params.
    return InitiatePassword.Params(
      password = password.passwordEncoder(password.uid, authFlow.poolId),
      authFlow = password.passwordType.rawType,
      verification = VerificationParamsFactory.createAuthParams(
        authFlow,
        password.isSignup,
        context
      )
    )
  }

  fun buildInitiatePasswordParams(
    authFlow: AuthFlow,
    password: InitiatePassword,
    context: Context
  ): InitiatePassword.Params {
    return createInitiatePasswordParams(authFlow, password, context)
  }

  private fun createResetPasswordParams(
    authFlow: AuthFlow,
    password: ResetPassword,
    context: Context
  ): ResetPassword.Params {
    // Unlike the initiate path, the new password is only wrapped in `PWDResp` and is not run
    // through an encoder here.
    return ResetPassword.Params(
      session = password.session,
      password = ResetPassword.PWDResp(password.password),
      verification = VerificationParamsFactory.createAuthParams(authFlow, password.isSignup, context)
    )
  }

  fun buildResetPasswordParams(
    authFlow: AuthFlow,
    password: ResetPassword,
    context: Context
  ): ResetPassword.Params {
    return createResetPasswordParams(authFlow, password, context)
  }

  private fun createResetPasswordCodeParams(
    authFlow: AuthFlow,
    code: ResetPasswordCode,
    context: Context
  ): ResetPasswordCode.Params {
    return ResetPasswordCode.Params(
      identifier = ResetPasswordCode.Identifier(code.code, code.uid),
      session = code.session,
      verification = VerificationParamsFactory.createAuthParams(authFlow, code.isSignup, context)
    )
  }

  fun buildResetPasswordCodeParams(
    authFlow: AuthFlow,
    code: ResetPasswordCode,
    context: Context
  ): ResetPasswordCode.Params {
    return createResetPasswordCodeParams(authFlow, code, context)
  }

  /**
   * Created once when the object is initialised, so each call to `getPassword` returns this same
   * instance.
   */
  private val passwordProcessor: Processor<InitiatePassword, ResetPasswordWithoutCode> = ProcessorWrapper(
    Processor.fromProcess(InitiatePassword)
  )

  fun getPassword(): Processor<InitiatePassword, ResetPasswordWithoutCode> = passwordProcessor
}
