package com.liulishuo.kion.data.server.login

/**
 * 学籍号
 */
data class StudentCode(val studentCode: String, val studentName: String)
