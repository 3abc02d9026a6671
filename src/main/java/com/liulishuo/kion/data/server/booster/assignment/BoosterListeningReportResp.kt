package com.liulishuo.kion.data.server.booster.assignment

/**
 * 听力题报告
 */
data class BoosterListeningReportResp(val report: QuestionReportResp.ReportResp)
