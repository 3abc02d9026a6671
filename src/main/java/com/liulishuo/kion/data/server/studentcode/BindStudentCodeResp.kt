package com.liulishuo.kion.data.server.studentcode

/**
 * 绑定学籍号; result is a BindResult value
 */
data class BindStudentCodeResp(val result: Int)
