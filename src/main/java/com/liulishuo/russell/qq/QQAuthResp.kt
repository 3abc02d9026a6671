/*
 * Holds the access token, open id and expiry of a QQ authorization, each kept as a string.
 */
package com.liulishuo.russell.qq

data class QQAuthResp(val accessToken: String, val openId: String, val expiresIn: String)
