/*
 * Tells whether the checked account is already a kion user.
 */
package com.liulishuo.kion.data.server.login

data class CheckKionRegisterVo(val isKionUser: Boolean)
