package com.liulishuo.kion.customview.question.answer

import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum

/**
 * Only None, Loading and Error ever match, by type alone. Every other subtype returns false, even
 * against itself, so it is never treated as the same state twice.
 */
sealed class AnswerStatus : IAnswerStatus {

    /**
     * None and Loading are singletons, so their type check works as an identity check.
     */
    object None : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return answerStatus is None
        }
    }

    object Loading : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return answerStatus is Loading
        }
    }

    /**
     * Any two Error instances match, whatever retryBlock each one holds.
     */
    class Error(val retryBlock: () -> Unit) : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return answerStatus is Error
        }
    }

    /**
     * Never matches, not even the same instance or an equal tips text.
     */
    class Tips(val tips: String = "") : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return false
        }
    }

    class CountDownV2(
        val durationMillis: Long,
        val tips: String = "",
        val optionalBlock: (() -> Unit)? = null,
        val onFinishBlock: () -> Unit
    ) : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return false
        }
    }

    /**
     * Both showAnimator flags default to false here, unlike RetryOrNext.
     */
    class RecordingV2(
        val durationMillis: Long,
        val lingoRecorder: LingoRecorder,
        val showAnimator: Pair<Boolean, Boolean> = Pair(false, false),
        val onFinishBlock: () -> Unit
    ) : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return false
        }
    }

    /**
     * The default labels are Chinese for "redo" and "next question".
     */
    class ErrorChoice(
        val tips: String = "",
        val leftText: String = "重做",
        val rightText: String = "下一题",
        val highlighted: Boolean = false,
        val scoreResultEnum: ScoreResultEnum = ScoreResultEnum.Good,
        val onBtnChoice: (Boolean) -> Unit = {}
    ) : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return false
        }
    }

    class ScoreResult(
        val score: Int = 0,
        val tips: String = "",
        val leftText: String = "",
        val rightText: String = "",
        val checked: Boolean = false,
        val onBtnChoice: (Boolean) -> Unit = {}
    ) : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return false
        }
    }

    class NextTips(val nextTips: String = "") : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return false
        }
    }

    class ScoreResultAnimation(
        val scoreResultEnum: ScoreResultEnum,
        val onFinishBlock: () -> Unit
    ) : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return false
        }
    }

    class ScoreAnimation(
        val score: Int,
        val onFinishBlock: () -> Unit
    ) : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return false
        }
    }

    /**
     * retryLimit falls back to 3 when the caller leaves it out.
     */
    class ScoreResultV2(
        val showAnimation: Boolean,
        val enabled: Boolean,
        val scoreResultEnum: ScoreResultEnum,
        val answerCount: Int,
        val retryLimit: Int = 3,
        val onClickBlock: (ScoreResultActionEnum) -> Unit
    ) : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return false
        }
    }

    class RecordButton(val onClickBlock: () -> Unit) : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return false
        }
    }

    class ScoreResultTips(val tips: String, val onClickBlock: () -> Unit) :
        AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return false
        }
    }

    class OneButton(
        val text: String,
        val showIcon: Boolean = true,
        val showHint: Boolean = true,
        val onClickBlock: () -> Unit
    ) : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return false
        }
    }

    /**
     * By default the first animation is shown and the second is hidden.
     */
    class RetryOrNext(
        val retryEnabled: Boolean,
        val showAnimator: Pair<Boolean, Boolean> = Pair(true, false), //两个动画是否可见
        val onClickBlock: (RetryOrNextClickEnum) -> Unit
    ) : AnswerStatus() {
        override fun matches(answerStatus: AnswerStatus): Boolean {
            return false
        }
    }
}
