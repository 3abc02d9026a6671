/*
 * The user's profile fields, every one of them nullable.
 */
package com.liulishuo.kion.data.server.login

data class Profile(
    val userId: String?,
    val nick: String?,
    val examCityCode: String?,
    val mobile: String?
)
