package com.liulishuo.kion.customview.question.answer

sealed class ReadingResultStatus {

    object None : ReadingResultStatus()

    open class Result(
        val score: Int = 0,
        val showCorrect: Boolean = false,
        val resultShowMode: ResultShowMode = ResultShowMode.BOTH,
        val enable: Boolean = true,
        val onResult: ((Boolean) -> Unit)? = null
    ) : ReadingResultStatus()

    /** A result shown through [Result]: the score, whether the guide (correct-answer shade) shows, and the rows to show. */
    class Result2(
        score: Int = 0,
        withGuide: Boolean = false,
        showMode: ResultShowMode = ResultShowMode.BOTH
    ) : Result(score, withGuide, showMode)

    /**
     * onFinishBlock has no default, so every Animation must pass a completion callback.
     */
    class Animation(
        val animated: Boolean = true,
        val onFinishBlock: () -> Unit
    ) : ReadingResultStatus()
}
