/*
 * Carries an app id, a token and a signup flag together as one value.
 */
package com.liulishuo.russell.wechat

data class BindWechatCode(val appId: String, val token: String, val isSignup: Boolean)
