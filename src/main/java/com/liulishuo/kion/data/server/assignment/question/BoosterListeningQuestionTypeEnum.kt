/*
 * Same lookup pattern: questionType equals the constant name, and any unmatched string, lowercase
 * variants included, falls back to Invalid with an empty title.
 */
package com.liulishuo.kion.data.server.assignment.question

/**
 * 提分听力练习题型
 */
enum class BoosterListeningQuestionTypeEnum(val questionType: String, val title: String) {
    Invalid("", ""),
    SEBP_LISTEN_SR_MC("SEBP_LISTEN_SR_MC", "听对话选择"),
    SEBP_LISTEN_READ_AND_FITB("SEBP_LISTEN_READ_AND_FITB", "听后记录");

    companion object {
        /** Unknown types give Invalid */
        fun buildByQuestionType(questionType: String): BoosterListeningQuestionTypeEnum =
            values().firstOrNull { it.questionType == questionType } ?: Invalid
    }
}
