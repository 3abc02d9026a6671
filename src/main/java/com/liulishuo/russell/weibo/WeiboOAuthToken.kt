/*
 * Immutable Weibo credentials: uid, access and refresh tokens, expiry, phone.
 */
package com.liulishuo.russell.weibo

data class WeiboOAuthToken(
    val uid: String,
    val accessToken: String,
    val refreshToken: String,
    val expiresAt: Long,
    val phoneNum: String
)
