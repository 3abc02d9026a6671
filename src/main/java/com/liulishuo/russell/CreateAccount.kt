/*
 * Adds a recovery step that catches CREATE_ACCOUNT challenge failures and hands them to a caller
 * block on the main thread, while every other failure passes through unchanged. A second function
 * applies that recovery to six fixed step processors and returns one disposable that gathers all
 * the replacements.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Disposable

/**
 * Add a hook for the CREATE_ACCOUNT challenge.
 */
fun <T> AuthStarter<T, AuthenticationResult>.onCreateAccount(
  block: (AuthChallenge, Context) -> Unit
): AuthStarter<T, AuthenticationResult> {
  return recover { _, failure, context ->
    if (
        failure is RequestAuthenticationChallenge &&
        failure.challengeType == Russell.Challenge.createAccount) {
      // The same CompositeDisposable is given to the challenge and returned from the block.
      AuthBlocks.cast { _, _, callback ->
        val disposable = CompositeDisposable()
        val ch = AuthChallengeImpl(disposable, AuthChallengeContext(failure, context), this, callback)
        VerificationParamsFactory.mainThreadRunner {
          block(ch, context)
        }
        disposable
      }
    } else {
      // Any other failure is returned as it is, so later steps still see it.
      AuthBlocks.failWith { failure }
    }
  }
}

/**
 * Add a hook for the CREATE_ACCOUNT challenge to each of the instrumented step processors.
 */
fun Swizzle.onCreateAccount(block: (AuthChallenge, Context) -> Unit): Disposable {
  val disposable = CompositeDisposable()
  fun <A> instrument(rc: StepProcessor<A, AuthenticationResult>) {
    // Each replacement handle joins the shared composite, so disposing the returned value reaches
    // all of them.
    disposable.addOrDispose(replaceFunction(
        rc,
        SerializableStepProcessFunc.fromAuthStarter(swizzle(rc).onCreateAccount(block))
    ))
  }
  instrument(InitiateOAuthCode)
  instrument(InitiateOAuthImplicit)
  instrument(ResetPassword)
  instrument(InitiateRefreshToken)
  instrument(LoginByPassword)
  instrument(RespondSms)
  return disposable
}
