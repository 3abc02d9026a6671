/*
 * Per-question-type analysis: a title, a description and a list of tips for each type.
 */
package com.liulishuo.kion.data.server.booster

import java.io.Serializable

/**
 * 题型分析
 */
data class BoosterQuestionAnalysisResp(val quesSummary: List<QuesSummaryResp>) : Serializable {

    data class QuesSummaryResp(val title: String, val quesDesc: String, val quesTips: List<String>) : Serializable
}
