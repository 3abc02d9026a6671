package com.liulishuo.kion.db.entity

/**
 * Which submit a stored answer belongs to; SubmitQuestionAnswerRealm.type keeps the ordinal
 */
enum class SubmitQuestionAnswerRealmType {
    Assignment, BoosterPaper, PreTestBoosterPaper, Invalid
}
