package com.liulishuo.kion.data.server.booster.assignment

/**
 * 拓展学习全部做完; bizKind is a BoosterBankListeningBizKindEnum.bizKind
 */
data class BoosterListeningFurtherLearnAnsweredReq(val bizKind: String, val referredQuestionId: String)
