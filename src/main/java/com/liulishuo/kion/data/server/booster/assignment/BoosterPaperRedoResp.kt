package com.liulishuo.kion.data.server.booster.assignment

/**
 * 重做模拟卷: id is the new attempt, submitted with SubmitAssignmentBoosterPaperReq
 */
data class BoosterPaperRedoResp(val id: String)
