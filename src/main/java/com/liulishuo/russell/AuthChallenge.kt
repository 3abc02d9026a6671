/*
 * Contract for a pending challenge exposing session and profile data, plus three outcome actions.
 */
package com.liulishuo.russell

interface AuthChallenge {

    val session: String

    val avatar: String?

    val nick: String?

    val challengeParams: Map<String, Any?>?

    fun confirm()

    fun cancel()

    fun error(e: Throwable)
}
