/*
 * Holds settings for the logging service. The credentials are getters, so each read goes back to
 * EnvResolver instead of keeping a stored copy.
 */
package com.liulishuo.kion.base.utils.ums.constant

import com.liulishuo.kion.base.config.EnvResolver

/**
 * 输出到的日志系统相关
 */
object UmsConfig {
    val username: String get() = EnvResolver.umsUrl

    val pwd: String get() = EnvResolver.umsPwd

    val channel: String get() = ""

    const val STUDENT_APP_NAME = "kion_student"

    const val ERROR_PAGE_URL = "http://errors.example/collect_error.html"
}
