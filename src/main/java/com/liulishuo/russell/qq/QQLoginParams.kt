package com.liulishuo.russell.qq

/**
 * QQ login parameters.
 *
 * @param appId The appId.
 * @param isSignup True when this is a sign up, or else a sign in.
 */
class QQLoginParams(val appId: String, val isSignup: Boolean)
