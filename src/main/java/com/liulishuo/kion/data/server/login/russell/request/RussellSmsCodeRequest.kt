/*
 * Requests an SMS code for a mobile number and says whether the code is for sign-up.
 */
package com.liulishuo.kion.data.server.login.russell.request

/**
 * 请求短信验证码 (like russell's InitiateSms)
 */
data class RussellSmsCodeRequest(val mobile: String, val isSignup: Boolean) {
    companion object {
        /** 注销账号: the account already exists */
        fun buildDeleteAccount(mobile: String) = RussellSmsCodeRequest(mobile, false)
    }
}
