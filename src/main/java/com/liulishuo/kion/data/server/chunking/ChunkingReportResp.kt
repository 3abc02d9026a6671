package com.liulishuo.kion.data.server.chunking

/**
 * 断句训练报告; trainScoreImprovePercentage is a fraction (0.25 = 25%)
 */
data class ChunkingReportResp(val trainScoreImprovePercentage: Float, val trainDurationInSecond: Long)
