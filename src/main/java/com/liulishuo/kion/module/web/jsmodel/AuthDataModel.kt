package com.liulishuo.kion.module.web.jsmodel

import java.io.Serializable

/**
 * What the page gets from getAuthData: the app's version and name, the device id and the signed-in
 * user's token and id.
 */
data class AuthDataModel(
    val appVersion: String?,
    val appName: String,
    val deviceId: String?,
    val token: String,
    val userId: String
) : Serializable
