/*
 * Pairs each booster listening kind with its string bizKind value; the one constant maps to
 * further_learning.
 */
package com.liulishuo.kion.data.server.booster.assignment

enum class BoosterBankListeningBizKindEnum(val bizKind: String) {
    FURTHER_LEARNING("further_learning")
}
