/*
 * Finds a word's level by checking the thresholds from Good downward. Bad's minimum is
 * Int.MIN_VALUE, so every score gets a level and first never throws.
 */
package com.liulishuo.kion.data.server.booster.assignment

/**
 * 单词得分等级: below 60 Bad, 60 to 79 Middle, 80 and up Good
 */
enum class WordScoreEnum(val minScore: Int) {
    Good(80), Middle(60), Bad(Int.MIN_VALUE);

    companion object {
        fun getWordScoreEnumByScore(score: Int): WordScoreEnum = values().first { score >= it.minScore }
    }
}
