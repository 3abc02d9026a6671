/*
 * More view-id constants for the screens, grouped under ViewIds.
 */
package com.liulishuo.kion

object AppResources {

    /**
     * Names for the view ids the screens look up; each equals the R.id of the same name.
     */
    object ViewIds {
        /**
         * const vals are copied into callers at compile time, so a changed R.id takes effect only
         * once the callers are rebuilt.
         */
        const val btnAssignmentsAsyncTaskTest = R.id.btnAssignmentsAsyncTaskTest
        const val btnBoosterPaper = R.id.btnBoosterPaper
        const val btnDebugNet = R.id.btnDebugNet
        const val btnFirebaseForceCrash = R.id.btnFirebaseForceCrash
        const val btnFontSize = R.id.btnFontSize
        const val btnGetData = R.id.btnGetData
        const val btnLingoPlayer = R.id.btnLingoPlayer
        const val btnLottie = R.id.btnLottie
        const val btnRegionChoose = R.id.btnRegionChoose
        const val btnShadow = R.id.btnShadow
        const val btnTestAnim = R.id.btnTestAnim
        const val btnTestMarkdown = R.id.btnTestMarkdown
        const val btnTestProgressBar = R.id.btnTestProgressBar
        const val btnTestRealm = R.id.btnTestRealm
        const val btnTestRetrofit = R.id.btnTestRetrofit
        const val btnWaveform = R.id.btnWaveform
        const val btnWebDebug = R.id.btnWebDebug
        const val lottieAnimationView = R.id.lottieAnimationView
        const val nestedScrollView = R.id.nestedScrollView
        /**
         * scrollReactionView also appears in AppRes.ViewIds with the same R.id, so either name
         * finds the same view.
         */
        const val scrollReactionView = R.id.scrollReactionView
        const val tvResponse = R.id.tvResponse
        const val tvTitle = R.id.tvTitle
    }
}
