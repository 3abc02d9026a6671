/*
 * Resets the question to its unanswered state and starts its timed listening guide. It clears the
 * message, view list, checked flag, scroll position and feedback. It records an empty answer for
 * each part, zeroes the option statuses and reloads the parts into the adapter. It then restores
 * the guide header, shows a timer as long as the guide audio, and plays that audio. When the timer
 * ends, timeMachine moves to the next status; submitCallback is passed as the optional block.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.booster.assignment.OptionAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq

internal class BuildNormalStatusLambda(
    private val fragment: SebpListenSrMcBoosterExerciseQuestionFragmentV2
) : Function1<TimeVo, Unit> {

  override fun invoke(it: TimeVo) {
    fragment.showMessage(null)
    fragment.resetQuestionState()
    fragment.viewList.clear()
    fragment.isAnswerChecked = false
    fragment.requireView()
        .findViewById<RecyclerView>(R.id.rootQuestionRecyclerView).scrollToPosition(0)
    fragment.adapter.showFeedBack = false
    // Clear each part's answer (-1 = nothing chosen) and reset its options
    fragment.questionVo.content.parts?.forEach {
      fragment.assemblePartAnswers(
          fragment.questionVo.id, arrayOf(
          PartAnswerReq(it.id, OptionAnswerReq(-1))
      ), false
      )
      // A part may hold text options, picture options or both, so each kind is zeroed separately.
      it.textOptionsPart?.let { part ->
        part.options?.forEach { options ->
          options.optionStatus = 0
        }
      }
      it.pictureOptionsPart?.let { part ->
        part.options?.forEach { options ->
          options.optionStatus = 0
        }
      }
    }
    // Reloading after the reset makes the adapter redraw with the cleared option statuses.
    fragment.adapter.setNewData(fragment.questionVo.content.parts)
    fragment.answerMultiStatusLayout.setBackgroundResource(R.drawable.bg_answer_bottom)
    val guideEnum = GuideEnum.BoosterListeningQuestionListenSrMc
    fragment.adapter.setHeaderViewAsFlow(false)
    // The header is added only when absent, so repeated resets never stack duplicate headers.
    if (fragment.adapter.headerLayoutCount == 0) {
      fragment.adapter.setHeaderView(fragment.getHeaderView(guideEnum.guideTips))
    }
    val uri = guideEnum.audioUri
    // The duration comes from the same uri that is played below, so the countdown matches the
    // audio length.
    val duration = fragment.getAudioDuration(uri.toString())
    fragment.answerMultiStatusLayout.show(
        AnswerState.TimedTips(
            durationMillis = duration,
            tips = it.statusMsg,
            optionalBlock = fragment.submitCallback,
            onFinishBlock = {
              fragment.timeMachine.nextStatus()
            }
        )
    )
    // The audio starts only after the timer is on screen, so the two begin together.
    fragment.playAudio(uri)
  }
}
