/*
 * Declaration order sets the ordinals sent: Highest is 0 and Nearest is 1.
 */
package com.liulishuo.kion.data.server.booster.assignment

/**
 * 答案选择方式: which of several answers a report uses; the server gets the ordinal
 */
enum class AnswerSelectionRuleEnum {
    Highest, Nearest
}
