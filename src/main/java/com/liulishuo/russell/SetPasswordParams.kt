/*
 * Immutable token and password pair with data-class equality and copy.
 */
package com.liulishuo.russell

data class SetPasswordParams(val token: String, val password: String)
