package com.liulishuo.kion.network.request

import com.google.gson.annotations.SerializedName

/**
 * 绑定学生码请求参数
 */
data class BindStudentCodeRequest(
    @SerializedName("studentCode")
    val studentCode: String,
    
    @SerializedName("password")
    val password: String
)
