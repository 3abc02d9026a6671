/*
 * Declaration order sets the ordinals sent: NotStart is 0 and Done is 1.
 */
package com.liulishuo.kion.data.server.booster.assignment

/**
 * 题目作答状态; the server gets the ordinal
 */
enum class BoosterQuestionsStatusEnum {
    NotStart, Done
}
