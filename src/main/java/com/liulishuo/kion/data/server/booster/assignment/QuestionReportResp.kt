/*
 * Report of one answered question. It holds the displayed scores and the per-part reports, both as
 * maps keyed by id, and each part report carries nullable option, fill-in and audio results.
 */
package com.liulishuo.kion.data.server.booster.assignment

import com.liulishuo.kion.data.server.chunking.WordScoreResp

/**
 * 题目报告; isChunking: whether the answer can go on to the chunking correction
 */
data class QuestionReportResp(val report: ReportResp, val isChunking: Boolean = false) {

    data class ReportResp(
        val questionDisplayScores: Map<String, DisplayScoreResp>,
        val partReports: Map<String, PartReportResp>
    ) {
        /**
         * score is nullable, so a question may have no score to show.
         */
        data class DisplayScoreResp(val score: Float?)

        data class PartReportResp(
            val optionResp: OptionAnswerReq?,
            val wordHoleResp: WordHoleAnswerReq?,
            val audioResp: AudioResp?
        )

        data class AudioResp(val readaloud: ReadaloudResp?)

        data class ReadaloudResp(val wordScores: List<WordScoreResp>?)
    }
}
