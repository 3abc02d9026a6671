/*
 * Holds the app id, access token, uid and signup flag for an implicit OAuth start.
 */
package com.liulishuo.russell

data class InitiateOAuthImplicitWithoutProvider(val appId: String,
                       val accessToken: String,
                       val uid: String,
                       val isSignup: Boolean)
