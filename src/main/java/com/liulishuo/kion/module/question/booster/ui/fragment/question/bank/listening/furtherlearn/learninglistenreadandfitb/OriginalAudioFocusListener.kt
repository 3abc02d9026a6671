/*
 * When a view gains focus during the play-original-audio status, shows a confirm text button whose
 * callback runs the fragment's skip action.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.learninglistenreadandfitb

import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerState

internal class OriginalAudioFocusListener(
  private val statusLabel: String,
  private val fragment: LearningListenReadAndFitbFragment
) :View.OnFocusChangeListener{
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    // Losing focus or a null current status shows nothing.
    if (hasFocus && fragment.timeMachine.currentStatus()?.statusMsg == fragment.getString(R.string.status_play_original_audio)) {
      fragment.answerMultiStatusLayout.show(
        AnswerState.TextButton("确定", showIcon = true, showHint = true) {
          // The second call invokes the function that createSkipAction returns, only when the
          // button's callback runs.
          fragment.createSkipAction()()
        }
      )
    }
  }
}
