/*
 * The submit kinds a stored answer can belong to. Rows keep only the ordinal, so reordering the
 * constants changes what the stored rows mean.
 */
package com.liulishuo.kion.db.entity

/**
 * Which submit a stored answer belongs to; SubmitQuestionAnswerRealm.type keeps the ordinal
 */
enum class SubmitQuestionAnswerRealmType {
    Assignment, BoosterPaper, PreTestBoosterPaper, Invalid;

    companion object {
        /** The constant of a stored ordinal; Invalid for one out of range */
        fun fromType(type: Int): SubmitQuestionAnswerRealmType = values().getOrElse(type) { Invalid }
    }
}
