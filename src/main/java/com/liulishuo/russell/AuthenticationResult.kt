/*
 * Wraps a string-keyed map and exposes known keys as nullable typed properties, each read from the
 * map under its own property name.
 */
package com.liulishuo.russell

import androidx.annotation.Keep

@Keep
class AuthenticationResult(val map: Map<String, Any>) {
    /**
     * withDefault makes a property whose key is absent from map read as null instead of throwing.
     */
    private val default = map.withDefault { null }
    val accessToken: String? by default
    val refreshToken: String? by default
    val expiresAtSec: String? by default
    val nick: String? by default
    val avatar: String? by default
    val login: String? by default
    val expiresInSec: Int? by default
    val id: String? by default
    val mobile: String? by default
    val appId: String? by default
    val pwdExist: Boolean? by default

    override fun equals(other: Any?): Boolean {
          return other === this || (other is AuthenticationResult && this.map == other.map)
    }
}
