package com.liulishuo.kion.data.server.booster.assignment

/**
 * 拓展学习完成已记录; the app reads nothing from it
 */
class BoosterListeningFurtherLearnAnsweredResp
