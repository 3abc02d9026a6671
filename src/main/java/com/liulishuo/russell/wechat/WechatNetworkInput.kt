/*
 * Pairs a WeChat app id with whether the flow is a signup.
 */
package com.liulishuo.russell.wechat

data class WechatNetworkInput(val appId: String, val isSignup: Boolean)
