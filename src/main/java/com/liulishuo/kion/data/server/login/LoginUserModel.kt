package com.liulishuo.kion.data.server.login

import com.liulishuo.russell.AuthenticationResult

/**
 * 登录的系统用户信息
 */
fun AuthenticationResult.toVo() = AuthenticationResultVo(
    accessToken ?: "",
    refreshToken ?: "",
    expiresAtSec?.toLong() ?: 0,
    pwdExist ?: false,
    id ?: ""
)
