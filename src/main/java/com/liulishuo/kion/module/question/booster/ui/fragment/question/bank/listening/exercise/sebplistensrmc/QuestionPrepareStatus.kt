/*
 * Forms the preparation step of the question timeline. It runs with the step's TimeVo, whose
 * statusMsg becomes the tip text. The callback object built here is the only thing in this step
 * that moves the timeline on.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.exercise.sebplistensrmc

import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerState

/**
 * Clears header views, then counts down firstDurationMillis times partCount before advancing.
 */
internal class QuestionPrepareStatus(val f: SebpListenSrMcBoosterExerciseQuestionFragmentV2) :
    (TimeVo) -> Unit {
    override fun invoke(timeVo: TimeVo) {
        f.adapter.removeAllHeaderView()
        // view!! throws if the fragment has no view at this point. The root layout is asked to lay
        // out again after the headers are removed.
        f.view!!.findViewById<ConstraintLayout>(R.id.rootMotionLayout).requestLayout()
        // For example, 3 parts at 10000 ms each give a 30000 ms countdown.
        f.answerMultiStatusLayout.show(
            AnswerState.TimedTips(
                f.firstDurationMillis * f.partCount,
                timeVo.statusMsg,
                f.submitCallback,
                QuestionPrepareStatusCallback(this)
            ))
    }
}
