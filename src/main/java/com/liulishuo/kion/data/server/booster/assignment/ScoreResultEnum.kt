/*
 * Grades an integer score against a fixed pass line of 60, 80 or 100.
 */
package com.liulishuo.kion.data.server.booster.assignment

/**
 * 作答结果: a score reaching the pass line is Good, else Bad
 */
enum class ScoreResultEnum {
    Good, Bad;

    companion object {
        fun buildScoreResultEnumBy60(score: Int) = build(score, 60)

        fun buildScoreResultEnumBy80(score: Int) = build(score, 80)

        /** Only full marks count as Good */
        fun buildScoreResultEnumBy100(score: Int) = build(score, 100)

        /**
         * The pass line is inclusive: a score of 80 against a line of 80 is Good, and 79 is Bad.
         */
        private fun build(score: Int, passLine: Int) = if (score >= passLine) Good else Bad
    }
}
