package com.liulishuo.kion.customview.question.answer

sealed class ReadingResultStatus {

    object None : ReadingResultStatus()

    class Result(
        val score: Int = 0,
        val showCorrect: Boolean = false,
        val resultShowMode: ResultShowMode = ResultShowMode.BOTH,
        val enable: Boolean = true,
        val onResult: ((Boolean) -> Unit)? = null
    ) : ReadingResultStatus()

    /**
     * onFinishBlock has no default, so every Animation must pass a completion callback.
     */
    class Animation(
        val animated: Boolean = true,
        val onFinishBlock: () -> Unit
    ) : ReadingResultStatus()
}
