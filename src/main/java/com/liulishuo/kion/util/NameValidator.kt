/*
 * The whole name must match the pattern, so an empty name or one of nine characters fails.
 */
package com.liulishuo.kion.util

import java.util.regex.Pattern

/**
 * 用户名格式检测
 * 要求用户名为由中文，英文，数字，下划线和符号“·”组成, 并且长度不超过8位
 */

object NameValidator {

    fun isValidName(inputName: String): Boolean {
        val namePattern = "[\\u4e00-\\u9fa5_a-zA-Z0-9·]{1,8}"
        val pattern = Pattern.compile(namePattern)
        val matcher = pattern.matcher(inputName)
        return matcher.matches()
    }
}
