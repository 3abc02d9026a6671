package com.liulishuo.kion.data.server.studentcode

/**
 * 学籍号查询; result is a BindResult value
 */
data class QueryStudentCodeInfoResp(val result: Int, val studentCode: String, val studentName: String)
