package com.liulishuo.kion.data.server.booster

/**
 * 提分学习天数
 */
data class BoosterLearningDaysResp(val days: Int)
