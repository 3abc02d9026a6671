package com.liulishuo.kion.data.server.login.russell.request

data class RussellDeleteAccountRequest(val userId: String, val accessToken: String, val reason: String)
