/*
 * Maps an average question-package score to a tier that holds a text colour resource and a
 * background drawable resource.
 */
package com.liulishuo.kion.data.server.booster

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.liulishuo.kion.R

enum class PkgQuestionScoreColorEnum(
    val minScore: Int,
    @ColorRes val colorTextResId: Int,
    @DrawableRes val bgTextDrawableResId: Int
) {
    Good(80, R.color.colorTextGreen, R.drawable.bg_pkgs_score_unlock),
    Middle(60, R.color.colorTextBlue, R.drawable.bg_pkgs_score_unlock_nearly),
    Bad(-1, R.color.colorTextRed, R.drawable.bg_pkgs_score_unlock_far_away);

    companion object {
        /**
         * Scores below 60 give Bad, 60 to 79 give Middle, and 80 or more give Good; for example,
         * 75 returns Middle. Bad's minScore of -1 is never read here.
         */
        fun getPkgQuestionScoreColorEnum(questionPkgAvgScore: Int): PkgQuestionScoreColorEnum {
            return if (questionPkgAvgScore < Middle.minScore) {
                Bad
            } else {
                if (Middle.minScore <= questionPkgAvgScore && questionPkgAvgScore < Good.minScore) {
                    Middle
                } else {
                    Good
                }
            }
        }
    }
}
