/*
 * Binds an education cloud account by its oauth id, with an optional nickname.
 */
package com.liulishuo.kion.data.server.login.eduyun

data class BindEduyunUserReq(val oauthId: String, val nickname: String?)
