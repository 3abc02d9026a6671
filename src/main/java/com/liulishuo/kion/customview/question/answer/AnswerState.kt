package com.liulishuo.kion.customview.question.answer

import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum

/**
 * Only None, Loading and Error ever match, by type alone. Every other subtype returns false, even
 * against itself, so it is never treated as the same state twice.
 */
sealed class AnswerState : IAnswerStatus {

    /**
     * None and Loading are singletons, so their type check works as an identity check.
     */
    object Idle : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return answerStatus is Idle
        }
    }

    object Waiting : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return answerStatus is Waiting
        }
    }

    /**
     * Any two Error instances match, whatever retryBlock each one holds.
     */
    class RetryPrompt(val retryBlock: () -> Unit) : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return answerStatus is RetryPrompt
        }
    }

    /**
     * Never matches, not even the same instance or an equal tips text.
     */
    class Tips(val tips: String = "") : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return false
        }
    }

    class TimedTips(
        val durationMillis: Long,
        val tips: String = "",
        val optionalBlock: (() -> Unit)? = null,
        val onFinishBlock: () -> Unit
    ) : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return false
        }
    }

    /**
     * Both showAnimator flags default to false here, unlike RetryOrNext.
     */
    class Recording(
        val durationMillis: Long,
        val lingoRecorder: LingoRecorder,
        val showAnimator: Pair<Boolean, Boolean> = Pair(false, false),
        val onFinishBlock: () -> Unit
    ) : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return false
        }
    }

    /**
     * The default labels are Chinese for "redo" and "next question".
     */
    class ScoreChoice(
        val tips: String = "",
        val leftText: String = "重做",
        val rightText: String = "下一题",
        val highlighted: Boolean = false,
        val scoreResultEnum: ScoreResultEnum = ScoreResultEnum.Good,
        val onBtnChoice: (Boolean) -> Unit = {}
    ) : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return false
        }
    }

    class ScoredChoice(
        val score: Int = 0,
        val tips: String = "",
        val leftText: String = "",
        val rightText: String = "",
        val checked: Boolean = false,
        val onBtnChoice: (Boolean) -> Unit = {}
    ) : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return false
        }
    }

    class NextTip(val nextTips: String = "") : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return false
        }
    }

    class ScoreResultAnimation(
        val scoreResultEnum: ScoreResultEnum,
        val onFinishBlock: () -> Unit
    ) : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return false
        }
    }

    class ScoreAnimation(
        val score: Int,
        val onFinishBlock: () -> Unit
    ) : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return false
        }
    }

    /**
     * retryLimit falls back to 3 when the caller leaves it out.
     */
    class ScoreResultButtons(
        val showAnimation: Boolean,
        val enabled: Boolean,
        val scoreResultEnum: ScoreResultEnum,
        val answerCount: Int,
        val retryLimit: Int = 3,
        val onClickBlock: (ScoreResultActionEnum) -> Unit
    ) : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return false
        }
    }

    class ButtonAction(val onClickBlock: () -> Unit) : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return false
        }
    }

    class TipsButton(val tips: String, val onClickBlock: () -> Unit) :
        AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return false
        }
    }

    class TextButton(
        val text: String,
        val showIcon: Boolean = true,
        val showHint: Boolean = true,
        val onClickBlock: () -> Unit
    ) : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return false
        }
    }

    /**
     * By default the first animation is shown and the second is hidden.
     */
    class RetryOrNextButtons(
        val retryEnabled: Boolean,
        val showAnimator: Pair<Boolean, Boolean> = Pair(true, false), //两个动画是否可见
        val onClickBlock: (RetryOrNextClickEnum) -> Unit
    ) : AnswerState() {
        override fun matches(answerStatus: AnswerState): Boolean {
            return false
        }
    }
}
