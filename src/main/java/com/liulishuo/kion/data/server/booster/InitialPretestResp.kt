package com.liulishuo.kion.data.server.booster

/**
 * 开始摸底测试
 */
data class InitialPretestResp(val studentAssignmentId: String)
