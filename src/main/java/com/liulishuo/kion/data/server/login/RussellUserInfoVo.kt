/*
 * A user's phone and whether a password has been set.
 */
package com.liulishuo.kion.data.server.login

data class RussellUserInfoVo(val phone: String?, val pwdExist: Boolean)
