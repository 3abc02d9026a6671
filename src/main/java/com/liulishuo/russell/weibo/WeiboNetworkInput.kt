/*
 * Pairs a Weibo app id with whether this is a signup.
 */
package com.liulishuo.russell.weibo

data class WeiboNetworkInput(val appId: String, val isSignup: Boolean)
