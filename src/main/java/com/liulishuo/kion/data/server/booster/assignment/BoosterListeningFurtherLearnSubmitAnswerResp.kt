package com.liulishuo.kion.data.server.booster.assignment

/**
 * 拓展学习作答已提交; the app reads nothing from it
 */
class BoosterListeningFurtherLearnSubmitAnswerResp
