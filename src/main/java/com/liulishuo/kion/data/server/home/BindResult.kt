/*
 * Pairs each bind failure with the integer result the server reports for it.
 */
package com.liulishuo.kion.data.server.home

/**
 * 学籍号绑定结果, matched against the result of the student code responses
 */
enum class BindResult(val bindValue: Int) {
    PASSWORD_ERROR(1), BEEN_BINDED(2)
}
