/*
 * Holds view-id constants for the screens, grouped under ViewIds; being const, each value is
 * inlined where it is used.
 */
package com.liulishuo.kion

object AppRes {

    /**
     * Names for the view ids the screens look up; each equals the R.id of the same name.
     */
    object ViewIds {
        const val avgScoreRootLayout = R.id.avgScoreRootLayout
        const val imageContainer = R.id.imageContainer
        const val levelAvgScore = R.id.levelAvgScore
        const val levelResult = R.id.levelResult
        const val levelTips = R.id.levelTips
        const val pkgsLevelBtn = R.id.pkgsLevelBtn
        const val scrollReactionView = R.id.scrollReactionView
    }
}
