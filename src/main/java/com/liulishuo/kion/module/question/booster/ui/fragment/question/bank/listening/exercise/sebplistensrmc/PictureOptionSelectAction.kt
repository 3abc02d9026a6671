/*
 * Handles a tap on a picture option. It rewrites the part's option statuses so that at most one
 * option holds 1, then reports the index and part id through the adapter's onClickBlock. If
 * pictureOptionsPart or its options is null, no status changes, yet the callback still fires.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean

internal class PictureOptionSelectAction(
    private val adapter: SebpListenSrMcBoosterExerciseQuestionFragmentV2.QuestionListenSrMcAdapter,
    private val questionPartBean: QuestionPartBean,
    private val helper: SebpListenSrMcBoosterExerciseQuestionFragmentV2.QuestionListenSrMcAdapter.ViewHolder
) : Function1<Int, Unit> {

  /**
   * An index outside the option list leaves every option at 0.
   */
  override fun invoke(selectedIndex: Int) {
    // 1 marks the selected option, 0 all others
    questionPartBean.pictureOptionsPart?.options?.forEachIndexed { i, it ->
      if (i == selectedIndex) {
        it.optionStatus = 1
      } else {
        it.optionStatus = 0
      }
    }
    // Statuses are set before the callback fires, so the listener sees the new selection.
    adapter.onClickBlock?.invoke(selectedIndex, questionPartBean.id)
  }
}
