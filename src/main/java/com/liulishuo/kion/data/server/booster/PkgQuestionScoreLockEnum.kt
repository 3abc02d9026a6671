/*
 * Maps an average question-package score to a lock state and the raw Lottie animation resource
 * shown for it.
 */
package com.liulishuo.kion.data.server.booster

import androidx.annotation.RawRes

import com.liulishuo.kion.R

enum class PkgQuestionScoreLockEnum(
    val minScore: Int,
    @RawRes val lottieFileRawRes: Int
) {
    Unlock(70, R.raw.lottie_pkg_unlock),
    UnlockNearly(60, R.raw.lottie_pkg_unlock_nearly),
    UnlockFarAway(-1, R.raw.lottie_pkg_unlock_far_away);

    companion object {
        /**
         * Scores below 60 give UnlockFarAway, 60 to 69 give UnlockNearly, and 70 or more give
         * Unlock; for example, 65 returns UnlockNearly. Unlock starts at 70, while the colour tier
         * Good starts at 80.
         */
        fun getPkgQuestionScoreLockEnum(questionPkgAvgScore: Int): PkgQuestionScoreLockEnum {
            return if (questionPkgAvgScore < UnlockNearly.minScore) {
                UnlockFarAway
            } else {
                if (UnlockNearly.minScore <= questionPkgAvgScore
                    && questionPkgAvgScore < Unlock.minScore
                ) {
                    UnlockNearly
                } else {
                    Unlock
                }
            }
        }
    }
}
