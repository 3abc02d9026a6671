package com.liulishuo.kion.customview.question.answer

/** What a button of [AnswerState.ScoreResultButtons] asks the question to do next. */
enum class ScoreResultActionEnum {
    RecordAgain,
    NextPart,
    NextFragment,
    CompleteAll
}
