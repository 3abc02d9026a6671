package com.liulishuo.kion.error

/**
 * Throwable() gets no arguments; message and cause reach callers through these overriding
 * properties instead.
 */
sealed class KionError(
    override val message: String? = null,
    override val cause: Throwable? = null
) : Throwable() {
    object LoginKion : KionError(message = "登录过程中，获取用户信息失败")
    class SubmittingAssignmentFileError(override val message: String) : KionError(message = message)
    class QiNiuError(override val message: String? = null, override val cause: Throwable? = null) : KionError(message = message, cause = cause)
}
