/*
 * Backs a challenge with the RequestAuthenticationChallenge held in holder.throwable, casting it
 * on each read, so construction fails if that throwable is another type or null. Confirming starts
 * CreateAccount and registers it in the shared disposable, while cancel and error send a Left to
 * the callback. Every action does nothing once the disposable is disposed.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left

class AuthChallengeImpl internal constructor(
        private val disposable: CompositeDisposable,
        private val holder: AuthChallengeContext,
        private val flow: AuthFlow,
        private val callback: (Either<Throwable, AuthenticationResult>) -> Unit
) : AuthChallenge {

    // missing keys read as null instead of throwing
    private val defaultParams: Map<String, Any?> = (holder.throwable as RequestAuthenticationChallenge).challengeParams
            .orEmpty()
            .withDefault { null }

    override val session: String
        get() = (holder.throwable as RequestAuthenticationChallenge).session

    /**
     * nick and avatar look up keys named after the properties; a missing key yields null, but a
     * non-String value throws ClassCastException on read.
     */
    override val nick: String? by defaultParams

    override val avatar: String? by defaultParams

    override val challengeParams: Map<String, Any?>?
        get() = (holder.throwable as RequestAuthenticationChallenge).challengeParams

    override fun confirm() {
        if (!disposable.isDisposed) {
            disposable.addOrDispose(CreateAccount(flow, session, holder.android, callback))
        }
    }

    override fun cancel() {
        // Goes through error, so a cancel after disposal is ignored as well.
        error(CreateAccountCancelledException())
    }

    override fun error(e: Throwable) {
        if (!disposable.isDisposed) {
            callback(Left(e))
        }
    }

    /**
     * Lets outside code run a block under the same not-disposed guard the actions use.
     */
    fun runIfNotDisposed(block: () -> Unit) {
        if (!disposable.isDisposed) {
            block()
        }
    }

}
