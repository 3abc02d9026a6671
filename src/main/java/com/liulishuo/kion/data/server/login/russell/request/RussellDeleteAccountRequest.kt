package com.liulishuo.kion.data.server.login.russell.request

/** The SMS step's answer: the code typed, the mobile it was sent to and the session of that send. */
data class RussellDeleteAccountRequest(val code: String, val mobile: String, val session: String)
