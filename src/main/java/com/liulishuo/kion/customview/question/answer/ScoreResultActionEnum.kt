/*
 * Each action carries the string resource for its button label; NextPart and NextFragment both use
 * the same label resource.
 */
package com.liulishuo.kion.customview.question.answer

import androidx.annotation.StringRes
import com.liulishuo.kion.R

/** What a button of [AnswerState.ScoreResultButtons] asks the question to do next, and its label. */
enum class ScoreResultActionEnum(@StringRes val stringResId: Int) {
    RecordAgain(R.string.re_answer),
    NextPart(R.string.next_question_fragment),
    NextFragment(R.string.next_question_fragment),
    CompleteAll(R.string.complete_all_question)
}
