/*
 * Builds implicit OAuth login parameters by pairing the OAuth part, signed with the current time
 * in seconds, with auth params that VerificationParamsFactory derives from the signup flag and
 * context. toInitiateImplicit copies an AuthRequest's fields into an InitiateOAuthImplicit with
 * the given provider.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.sha1Hex

fun createImplicitParams(ac: AuthContext, implicit: InitiateOAuthImplicit, ct: Context) = buildImplicitParams(ac, implicit, ct)

private fun buildImplicitParams(ac: AuthContext, implicit: InitiateOAuthImplicit, ct: Context): InitiateOAuthImplicit.Params =
    InitiateOAuthImplicit.Params(
        createOAuthImplicitParams(ac, implicit.provider, implicit.appId, implicit.accessToken, implicit.uid),
        VerificationParamsFactory.createAuthParams(ac, implicit.isSignup, ct)
    )


private fun createOAuthImplicitParams(ac: AuthContext, provider: String, appId: String, accessToken: String, uid: String): InitiateOAuthImplicit.Params.OAuthImplicitParams {
    val i = (System.currentTimeMillis() / 1000).toInt()
    // reduceRight starts from the last element, so r = sha1Hex(accessToken + sha1Hex(poolId + i));
    // for example, 5000 ms gives i = 5, which first hashes poolId + "5".
    val r = listOf(accessToken, ac.poolId, i.toString(10)).reduceRight { key, acc ->
        sha1Hex(key + acc)
    }
    return InitiateOAuthImplicit.Params.OAuthImplicitParams(provider, appId, accessToken, uid, r, i)
}

fun AuthRequest.toInitiateImplicit(provider: String) = InitiateOAuthImplicit(provider, appId, accessToken, uid, isSignup)
