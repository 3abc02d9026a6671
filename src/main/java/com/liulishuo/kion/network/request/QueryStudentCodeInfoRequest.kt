package com.liulishuo.kion.network.request

import com.google.gson.annotations.SerializedName

/**
 * 查询学生码信息请求参数
 */
data class QueryStudentCodeInfoRequest(
    @SerializedName("studentCode")
    val studentCode: String,
    
    @SerializedName("password")
    val password: String
)
