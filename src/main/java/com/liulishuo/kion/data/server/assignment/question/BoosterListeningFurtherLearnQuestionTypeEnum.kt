/*
 * Maps server question-type strings to constants with display titles. Each constant's questionType
 * equals its own name, except Invalid, which holds empty strings.
 */
package com.liulishuo.kion.data.server.assignment.question

/**
 * 提分听力拓展学习题型
 */
enum class BoosterListeningFurtherLearnQuestionTypeEnum(val questionType: String, val title: String) {
    Invalid("", ""),
    LEARNING_MCP3("LEARNING_MCP3", "拓展学习-听音频选答语"),
    LEARNING_ORAL_READING_4("LEARNING_ORAL_READING_4", "拓展学习-朗读句子"),
    LEARNING_LISTEN_READ_AND_FITB("LEARNING_LISTEN_READ_AND_FITB", "拓展学习-听后记录");

    /**
     * Matching is exact and case-sensitive, and an empty string matches Invalid itself.
     */
    companion object {
        /** Unknown types give Invalid */
        fun buildByQuestionType(questionType: String): BoosterListeningFurtherLearnQuestionTypeEnum =
            values().firstOrNull { it.questionType == questionType } ?: Invalid
    }
}
