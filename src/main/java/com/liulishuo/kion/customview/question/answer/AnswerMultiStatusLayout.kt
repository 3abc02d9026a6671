/*
 * Displays one answer-panel state at a time inside a single inflated layout. show() takes an
 * AnswerState, clears whatever the previous state left visible, then makes the matching root
 * visible and binds its texts and click listeners. Every state root is kept in statusViews, which
 * the private hide() walks either to set all of them GONE at once or, when the outgoing state is a
 * TextButton with showHint, to fade out the first visible one before continuing. currentStatus is
 * replaced only after that hide step completes. doOnStop() reads it to halt the circular timers
 * and, on request, to run a Recording or TimedTips finish block.
 */
package com.liulishuo.kion.customview.question.answer

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.coorchice.library.SuperTextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.click
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.WaveformView
import com.liulishuo.kion.customview.countdowncircleprogress.CountDownCircleProgressView
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum
import com.liulishuo.kion.util.ColorPalette
import com.liulishuo.kion.util.fadeOutAnim
import com.liulishuo.kion.util.getAlphaChangeAnim
import com.liulishuo.kion.util.getScaleXChangeAnim
import com.liulishuo.kion.util.getScaleYChangeAnim
import com.liulishuo.kion.util.slide
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import kotlin.math.ceil

class AnswerMultiStatusLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Starts as Idle, so the first show(Idle) returns early through matches() and the view keeps
     * whatever visibility the layout gave it until a different state arrives.
     */
    private var currentStatus: AnswerState = AnswerState.Idle
    /**
     * The root of every state, in the order added in init. hide() relies on this list to clear the
     * previous state. In the fade branch, list order decides which visible root is animated,
     * because only the first visible one is faded.
     */
    private val statusViews = arrayListOf<View>()

    private val rootLoadingView: FrameLayout
    private val rootErrorView: ConstraintLayout
    private val rootTips: ConstraintLayout
    private val rootErrorChoice: ConstraintLayout
    private val rootErrorNoTipChoice: ConstraintLayout
    private val rootNextTips: ConstraintLayout
    private val rootScoreResult: ConstraintLayout
    private val rootCountDownV2Layout: ConstraintLayout
    private val rootRecordingV2Layout: ConstraintLayout
    /**
     * Internal rather than private, so code elsewhere in this module can reach it. The same
     * applies to the other internal views below.
     */
    internal val rootScoreResultAnimatorLottieView: LottieAnimationView
    private val rootScoreResultV2Layout: ConstraintLayout

    private val rootScoreResultTipsLayout: ConstraintLayout

    private val rootScoreAnimator: ConstraintLayout
    private val tvScoreAnimator: AppCompatTextView

    /**
     * Holds ivAudioRecord. It is a status root, so it is cleared together with the others on every
     * state change.
     */
    internal val rootRecordButton: ConstraintLayout
    private val rootOneButtonLayout: ConstraintLayout
    private val rootRetryOrNextLayout: ConstraintLayout

    private val tvErrorTips: AppCompatTextView
    private val tvReset: AppCompatTextView
    private val tvNext: AppCompatTextView

    // 重试
    private val stvErrorRetry: AppCompatImageView

    private val tvTips: AppCompatTextView

    private val tvNoTipReset: AppCompatTextView
    private val tvNoTipNext: AppCompatTextView

    private val tvNextTips: AppCompatTextView

    private val tvScore: AppCompatTextView
    private val tvResultTips: AppCompatTextView
    private val tvScoreReset: AppCompatTextView
    private val tvScoreNext: AppCompatTextView


    private val statusCountDownV2TvTips: AppCompatTextView
    internal val statusCountDownV2IvNext: AppCompatImageView
    private val statusCountDownV2CircleProgressView: CountDownCircleProgressView
    internal val statusCountDownV2TvTime: AppCompatTextView

    internal val statusRecordingV2TvTime: AppCompatTextView
    internal val statusRecordingV2CircleProgressView:
        CountDownCircleProgressView
    internal val statusRecordingV2WaveformView:
        WaveformView

    internal val statusScoreResultV2TvCenter: AppCompatTextView
    internal val statusScoreResultV2TvAgainLeft: AppCompatTextView
    internal val statusScoreResultV2TvNextRight: AppCompatTextView

    private val ivAudioRecord: AppCompatImageView

    /**
     * Its text and click listener are rebound each time showScoreResultTips runs.
     */
    internal val statusScoreResultTipsTvText: AppCompatTextView

    /**
     * Re-enabled and rebound on every showOneButton, so whatever enabled state it was left in does
     * not carry into the next TextButton.
     */
    internal val stvOneButton: SuperTextView

    private val statusRetryOrNextTvAgainLeft: AppCompatTextView
    private val statusRetryOrNextTvNextRight: AppCompatTextView

    init {
        // Inflating with this as the root attaches the layout's children directly, so the
        // findViewById calls below resolve against them. They must run after this line.
        LayoutInflater.from(context)
                .inflate(R.layout.view_answer_multi_status_layout, this)

        rootLoadingView = findViewById(R.id.rootLoadingView)
        rootErrorView = findViewById(R.id.rootErrorView)
        rootTips = findViewById(R.id.rootTips)
        rootErrorChoice = findViewById(R.id.rootErrorChoice)
        rootErrorNoTipChoice = findViewById(R.id.rootErrorNoTipChoice)
        rootNextTips = findViewById(R.id.rootNextTips)
        rootScoreResult = findViewById(R.id.rootScoreResult)
        rootCountDownV2Layout = findViewById(R.id.rootCountDownV2Layout)
        rootRecordingV2Layout = findViewById(R.id.rootRecordingV2Layout)
        rootScoreResultAnimatorLottieView = findViewById(R.id.rootScoreResultAnimatorLottieView)
        rootScoreResultV2Layout = findViewById(R.id.rootScoreResultV2Layout)

        rootScoreResultTipsLayout = findViewById(R.id.rootScoreResultTipsLayout)

        rootScoreAnimator = findViewById(R.id.rootScoreAnimator)
        tvScoreAnimator = findViewById(R.id.tvScoreAnimator)

        rootRecordButton = findViewById(R.id.rootRecordButton)
        rootOneButtonLayout = findViewById(R.id.rootOneButtonLayout)
        rootRetryOrNextLayout = findViewById(R.id.rootRetryOrNextLayout)

        // Only the roots registered here are cleared by hide(). Child views such as tvNoTipNext or
        // the score buttons keep their last visibility until a show method sets it again.
        statusViews.add(rootLoadingView)
        statusViews.add(rootErrorView)
        statusViews.add(rootTips)
        statusViews.add(rootErrorChoice)
        statusViews.add(rootErrorNoTipChoice)
        statusViews.add(rootNextTips)
        statusViews.add(rootScoreResult)
        statusViews.add(rootCountDownV2Layout)
        statusViews.add(rootRecordingV2Layout)
        statusViews.add(rootScoreResultAnimatorLottieView)
        statusViews.add(rootScoreResultV2Layout)

        statusViews.add(rootScoreResultTipsLayout)

        statusViews.add(rootScoreAnimator)

        statusViews.add(rootRecordButton)
        statusViews.add(rootOneButtonLayout)
        statusViews.add(rootRetryOrNextLayout)

        tvErrorTips = findViewById(R.id.tvErrorTips)
        tvReset = findViewById(R.id.tvReset)
        tvNext = findViewById(R.id.tvNext)
        stvErrorRetry = findViewById(R.id.stvErrorRetry)

        tvTips = findViewById(R.id.tvTips)

        tvNoTipReset = findViewById(R.id.tvNoTipReset)
        tvNoTipNext = findViewById(R.id.tvNoTipNext)

        tvNextTips = findViewById(R.id.tvNextTips)

        tvScore = findViewById(R.id.tvScore)
        tvResultTips = findViewById(R.id.tvResultTips)
        tvScoreReset = findViewById(R.id.tvScoreReset)
        tvScoreNext = findViewById(R.id.tvScoreNext)

        statusCountDownV2TvTips = findViewById(R.id.statusCountDownV2TvTips)
        statusCountDownV2IvNext = findViewById(R.id.statusCountDownV2IvNext)
        statusCountDownV2CircleProgressView = findViewById(R.id.statusCountDownV2CircleProgressView)
        statusCountDownV2TvTime = findViewById(R.id.statusCountDownV2TvTime)

        statusRecordingV2TvTime = findViewById(R.id.statusRecordingV2TvTime)
        statusRecordingV2CircleProgressView = findViewById(R.id.statusRecordingV2CircleProgressView)
        statusRecordingV2WaveformView = findViewById(R.id.statusRecordingV2WaveformView)

        statusScoreResultV2TvCenter = findViewById(R.id.statusScoreResultV2TvCenter)
        statusScoreResultV2TvAgainLeft = findViewById(R.id.statusScoreResultV2TvAgainLeft)
        statusScoreResultV2TvNextRight = findViewById(R.id.statusScoreResultV2TvNextRight)

        ivAudioRecord = findViewById(R.id.ivAudioRecord)

        statusScoreResultTipsTvText = findViewById(R.id.statusScoreResultTipsTvText)

        stvOneButton = findViewById(R.id.stvOneButton)

        statusRetryOrNextTvAgainLeft = findViewById(R.id.statusRetryOrNextTvAgainLeft)
        statusRetryOrNextTvNextRight = findViewById(R.id.statusRetryOrNextTvNextRight)
    }

    /**
     * The value before the slash is elapsed time, not remaining time. Both parts are rounded up to
     * whole seconds. Example: durationMillis 10000 and remainMillis 3500 give dur = ceil(10.0) =
     * 10 and remain = ceil(6500 / 1000 = 6.5) = 7, so the result is "7/10". With remainMillis
     * equal to durationMillis, the result is "0/10".
     */
    internal fun getCountDownText(
        durationMillis: Long, remainMillis: Long
    ): String {
        val dur = ceil(durationMillis.toFloat() / DateUtils.SECOND_IN_MILLIS).toInt()
        val remain = ceil((durationMillis - remainMillis).toFloat() / DateUtils.SECOND_IN_MILLIS).toInt()
        return String.format("${remain}/${dur}")
    }

    /**
     * Only turns the loading root on and hides nothing. show() reaches it for Waiting after hide()
     * has already cleared the other roots.
     */
    internal fun setLoadingVisible() {
        rootLoadingView.visibility = View.VISIBLE
    }

    fun getCurrentStatus(): AnswerState = currentStatus

    /**
     * Stops both circular timers whatever the current state is. currentStatus itself is left
     * unchanged, so a later show() still compares against the stopped state.
     */
    fun doOnStop(finishCurrentStatus: Boolean = false) {
        statusRecordingV2CircleProgressView.stop()
        statusCountDownV2CircleProgressView.stop()
        // currentStatus is a mutable property, so Kotlin cannot smart-cast it after an is-check.
        // That is why explicit casts follow. The recorder's a is called with a null typed as c_2,
        // and the waveform is returned to idle.
        if (currentStatus is AnswerState.Recording) {
            (currentStatus as AnswerState.Recording).lingoRecorder.a(null as com.liulishuo.engzo.lingorecorder.d.c_2?)
            statusRecordingV2WaveformView.setIdle()
        }
        // 需要的时候也可以直接跳过当前状态
        if (finishCurrentStatus) {
            // Only Recording and TimedTips carry an onFinishBlock here. Any other state ignores
            // finishCurrentStatus.
            if (currentStatus is AnswerState.Recording) {
                (currentStatus as AnswerState.Recording).onFinishBlock()
            } else if (currentStatus is AnswerState.TimedTips) {
                (currentStatus as AnswerState.TimedTips).onFinishBlock()
            }
        }
    }

    /**
     * Skips the switch when matches() says the new state equals the current one. Otherwise the
     * previous state is torn down first, and the new one is drawn in the completion block. The
     * block runs synchronously in the plain case and at fade end in the TextButton-with-showHint
     * case.
     */
    fun show(answerStatus: AnswerState) {
        // 状态相同则不重复切换
        if (answerStatus.matches(currentStatus)) {
            return
        }
        // Made visible before hiding, so a fade-out of the old state can be seen even if the view
        // had been GONE.
        this.visibility = View.VISIBLE
        hide(currentStatus) {
            when (answerStatus) {
                is AnswerState.Idle -> {
                    // Idle hides the whole layout after the children are cleared, which is what
                    // the public hide() relies on.
                    this.visibility = View.GONE
                }
                is AnswerState.Waiting -> {
                    setLoadingVisible()
                }

                is AnswerState.RetryPrompt -> {
                    showError(answerStatus)
                }
                is AnswerState.Tips -> {
                    showTips(answerStatus)
                }
                is AnswerState.TimedTips -> {
                    showCountDownV2(answerStatus)
                }

                is AnswerState.Recording -> {
                    showRecordingV2(answerStatus)
                }

                is AnswerState.ScoreChoice -> {
                    showErrorChoice(answerStatus)
                }
                is AnswerState.NextTip -> {
                    showNextTips(answerStatus)
                }
                is AnswerState.ScoredChoice -> {
                    showScoreResult(answerStatus)
                }

                is AnswerState.ScoreAnimation -> {
                    showScoreAnimation(answerStatus)
                }
                is AnswerState.ScoreResultAnimation -> {
                    showResultAnimation(answerStatus)
                }
                is AnswerState.ScoreResultButtons -> {
                    showScoreResultV2(answerStatus)
                }

                is AnswerState.ButtonAction -> {
                    showRecordButton(answerStatus)
                }


                is AnswerState.TipsButton -> {
                    showScoreResultTips(answerStatus)
                }

                is AnswerState.TextButton -> {
                    showOneButton(answerStatus)
                }
                is AnswerState.RetryOrNextButtons -> {
                    showRetryOrNext(answerStatus)
                }
            }
            // Assigned inside the completion block. During a fade-out, currentStatus still holds
            // the outgoing state, so a show() call made meanwhile is compared against that old
            // state.
            currentStatus = answerStatus
            // Requested because roots such as rootScoreResult may get new layout params, and
            // visibility changes alter the measured size.
            requestLayout()
        }
    }

    /**
     * Goes through the same teardown as any other state, then sets this view GONE via the Idle
     * branch.
     */
    fun hide() = show(AnswerState.Idle)

    /**
     * forEach is inline, so the return inside its lambda leaves this whole function as soon as the
     * first visible root begins fading. Later roots in statusViews are not touched in that branch.
     * In the other branch, every root goes GONE and onFinishBlock runs immediately.
     */
    private fun hide(status: AnswerState?, onFinishBlock: () -> Unit) {
        if (status is AnswerState.TextButton && status.showHint) {
            statusViews.forEach {
                if (it.visibility == View.VISIBLE) {
                    // 消失动画
                    it.fadeOutAnim(onEnd = { onFinishBlock() })
                    return
                }
            }
        } else {
            statusViews.forEach { it.visibility = View.GONE }
            onFinishBlock()
        }
    }

    private fun showError(state: AnswerState.RetryPrompt) {
        rootErrorView.visibility = View.VISIBLE
        // A new listener is installed on each show, so it always refers to the latest RetryPrompt
        // state.
        stvErrorRetry.setOnClickListener(
            AnswerRetryClickListener(this, state)
        )
    }

    private fun showTips(tips: AnswerState.Tips) {
        rootTips.visibility = View.VISIBLE
        tvTips.text = tips.tips
    }

    private fun showCountDownV2(timedTips: AnswerState.TimedTips) {
        rootCountDownV2Layout.visibility = View.VISIBLE
        statusCountDownV2TvTips.text = timedTips.tips
        val durationMillis = timedTips.durationMillis
        // Starts the circular countdown for the full duration. The listener gets the same
        // durationMillis, so it can report progress against it, for example through
        // getCountDownText.
        statusCountDownV2CircleProgressView.start(
            durationMillis,
            AnswerCountdownListener(this, durationMillis, timedTips)
        )
        // Reset to enabled on every show, whatever state the button was left in.
        statusCountDownV2IvNext.isEnabled = true
        // A next button appears only when the state supplies an optionalBlock. With null, the
        // button is hidden and keeps its previous click listener.
        if (timedTips.optionalBlock == null) {
            statusCountDownV2IvNext.visibility = View.GONE
        } else {
            statusCountDownV2IvNext.visibility = View.VISIBLE
            statusCountDownV2IvNext.setOnClickListener(
                AnswerTimeoutClickListener(this, timedTips)
            )
        }
    }

    private fun showRecordingV2(recording: AnswerState.Recording) {
        // The first value of the showAnimator pair selects a slide-in. Otherwise the root simply
        // becomes visible.
        if (recording.showAnimator.first) {
            rootRecordingV2Layout.slide(0)
        } else {
            rootRecordingV2Layout.visibility = View.VISIBLE
        }
        val durationMillis = recording.durationMillis
        // One finish sequence is shared by the timer listener and the waveform click.
        // show(Waiting) runs first. A Recording state is hidden synchronously, so currentStatus is
        // already Waiting when onFinishBlock runs, and a doOnStop(true) issued from it would not
        // call this block again.
        val doOnFinish = {
            show(AnswerState.Waiting)
            recording.onFinishBlock()
            ThanosEventReporter.reportSimple(ThanosEventEnum.AlgorithmStopRecord)
        }
        statusRecordingV2CircleProgressView.start(
            durationMillis,
            CountDownTickListener(this, durationMillis, doOnFinish)
        )
        // Hands the recorder a listener bound to this view. doOnStop later passes null to the same
        // method.
        recording.lingoRecorder.a(WaveformVolumeListener(this))
        statusRecordingV2WaveformView.setOnClickListener(RecordingClickListener(this, doOnFinish))
    }

    private fun showErrorChoice(scoreChoice: AnswerState.ScoreChoice) {
        // An empty tips string selects the compact layout without a tip line. In both layouts, the
        // left button reports true and the right button reports false to onBtnChoice.
        if (scoreChoice.tips.isEmpty()) {
            rootErrorNoTipChoice.visibility = View.VISIBLE

            tvNoTipReset.text = scoreChoice.leftText
            tvNoTipNext.text = scoreChoice.rightText

            tvNoTipReset.click { scoreChoice.onBtnChoice(true) }
            tvNoTipNext.click { scoreChoice.onBtnChoice(false) }
        } else {
            rootErrorChoice.visibility = View.VISIBLE

            tvReset.text = scoreChoice.leftText
            tvNext.text = scoreChoice.rightText
            tvErrorTips.text = scoreChoice.tips

            tvReset.click { scoreChoice.onBtnChoice(true) }
            tvNext.click { scoreChoice.onBtnChoice(false) }
        }
        // These backgrounds and the visibility rule below apply to the no-tip buttons, whichever
        // layout was chosen above.
        if (scoreChoice.highlighted) {
            tvNoTipReset.setBackgroundResource(R.drawable.bg_answer_line_btn_radius_10)
            tvNoTipNext.setBackgroundResource(R.drawable.bg_answer_color_btn_radius_10)
        } else {
            tvNoTipReset.setBackgroundResource(R.drawable.bg_answer_line_btn)
            tvNoTipNext.setBackgroundResource(R.drawable.bg_answer_color_btn)
        }

        // The right-hand no-tip button is offered only for a Good result. Any other result leaves
        // only the left choice.
        if (scoreChoice.scoreResultEnum == ScoreResultEnum.Good) {
            tvNoTipNext.visibility = View.VISIBLE
        } else {
            tvNoTipNext.visibility = View.GONE
        }
    }

    private fun showNextTips(nextTip: AnswerState.NextTip) {
        rootNextTips.visibility = View.VISIBLE
        tvNextTips.text = nextTip.nextTips
    }

    private fun showScoreResult(scoreResultChoice: AnswerState.ScoredChoice) {
        rootScoreResult.visibility = View.VISIBLE

        tvScoreReset.text = scoreResultChoice.leftText
        tvScoreNext.text = scoreResultChoice.rightText

        // checked gives the taller 206 dp panel with both buttons. Otherwise the panel is 139 dp
        // high and the buttons are GONE, so only the score and tip text show.
        if (scoreResultChoice.checked) {
            val rootScoreResultLayoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(206))
            rootScoreResult.layoutParams = rootScoreResultLayoutParams

            tvScoreReset.visibility = View.VISIBLE
            tvScoreNext.visibility = View.VISIBLE
        } else {
            val rootScoreResultLayoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(139))
            rootScoreResult.layoutParams = rootScoreResultLayoutParams

            tvScoreReset.visibility = View.GONE
            tvScoreNext.visibility = View.GONE
        }

        tvScore.visibility = View.VISIBLE
        tvResultTips.visibility = View.INVISIBLE
        tvResultTips.text = scoreResultChoice.tips
        tvResultTips.visibility = View.VISIBLE

        // Left reports true and right reports false, matching the convention in showErrorChoice.
        tvScoreReset.click { scoreResultChoice.onBtnChoice(true) }
        tvScoreNext.click { scoreResultChoice.onBtnChoice(false) }

        val score = scoreResultChoice.score
        tvScore.text = score.toString()

        val redColor = ContextCompat.getColor(context, R.color.colorTextRed)
        val blueColor = ContextCompat.getColor(context, R.color.colorTextBlue)
        val blackColor = ContextCompat.getColor(context, R.color.colorTextBlack)
        // Bands cover every Int: below 60 is red, 60 up to 89 is blue, and 90 or more uses the
        // gray background with black text. Example: a score of 75 gets the blue drawable and blue
        // text, and 59 gets red.
        when {
            score < 60 -> {
                tvScore.setBackgroundResource(R.drawable.bg_status_score_result_low_red)
                tvScore.setTextColor(redColor)
            }
            60 <= score && score < 90 -> {
                tvScore.setBackgroundResource(R.drawable.bg_status_score_result_blue)
                tvScore.setTextColor(blueColor)
            }
            score >= 90 -> {
                tvScore.setBackgroundResource(R.drawable.bg_status_score_result_gray)
                tvScore.setTextColor(blackColor)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showScoreAnimation(scoreAnimation: AnswerState.ScoreAnimation) {
        rootScoreAnimator.visibility = View.VISIBLE
        // The score is followed by a fixed literal suffix, and the text color comes from
        // ColorPalette based on the same score.
        tvScoreAnimator.text = "${scoreAnimation.score}%正确率"
        tvScoreAnimator.setTextColor(ColorPalette.pickColor(scoreAnimation.score))
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 300

        // The fade-out is offset by 1800 ms, so it follows the fade-in inside the same set.
        val alphaDisappear = AlphaAnimation(1f, 0f)
        alphaDisappear.duration = 300
        alphaDisappear.startOffset = 1800

        // The true argument makes both alpha animations share the set's interpolator, and the set
        // is given a total of 2100 ms.
        val animationSet = AnimationSet(true)
        animationSet.duration = 2100
        animationSet.addAnimation(animation)
        animationSet.addAnimation(alphaDisappear)

        // The listener receives both alpha steps and the state, so it can act when the set
        // finishes.
        animationSet.setAnimationListener(
            AlphaAnimationListener(
                animation,
                alphaDisappear,
                scoreAnimation
            )
        )
        // Assigning the animation, rather than calling startAnimation, sets it on the view, and it
        // plays as the view is drawn.
        tvScoreAnimator.animation = animationSet
    }

    private fun showResultAnimation(scoreResultAnimation: AnswerState.ScoreResultAnimation) {
        rootScoreResultAnimatorLottieView.visibility = View.VISIBLE

        // A listener built from this view and the state is added before playback starts, so it is
        // in place for the whole animation.
        rootScoreResultAnimatorLottieView.addAnimatorListener(
            ScoreResultAnimatorListener(
                this,
                scoreResultAnimation
            )
        )
        // Good and Bad each load their own Lottie file. Any other value keeps whatever composition
        // the view already has.
        when (scoreResultAnimation.scoreResultEnum) {
            ScoreResultEnum.Good -> {
                rootScoreResultAnimatorLottieView.setAnimation(R.raw.lottie_assignment_score_result_good)
            }
            ScoreResultEnum.Bad -> {
                rootScoreResultAnimatorLottieView.setAnimation(R.raw.lottie_assignment_score_result_bad)
            }
            else -> {
            }
        }
        rootScoreResultAnimatorLottieView.playAnimation()
    }

    private fun showScoreResultV2(scoreResultButtons: AnswerState.ScoreResultButtons) {
        rootScoreResultV2Layout.visibility = View.VISIBLE

        // Good shows only the center button. Bad also shows only the center button while
        // answerCount < retryLimit, and switches to the left/right pair once the limit is reached.
        // Example: with retryLimit 3, answerCount 2 shows the center button, and answerCount 3
        // shows both side buttons.
        when (scoreResultButtons.scoreResultEnum) {
            ScoreResultEnum.Good -> {
                statusScoreResultV2TvCenter.visibility = View.VISIBLE
                statusScoreResultV2TvAgainLeft.visibility = View.GONE
                statusScoreResultV2TvNextRight.visibility = View.GONE
            }
            ScoreResultEnum.Bad -> {
                if (scoreResultButtons.answerCount < scoreResultButtons.retryLimit) {
                    statusScoreResultV2TvCenter.visibility = View.VISIBLE
                    statusScoreResultV2TvAgainLeft.visibility = View.GONE
                    statusScoreResultV2TvNextRight.visibility = View.GONE
                } else {
                    statusScoreResultV2TvCenter.visibility = View.GONE
                    statusScoreResultV2TvAgainLeft.visibility = View.VISIBLE
                    statusScoreResultV2TvNextRight.visibility = View.VISIBLE
                }
            }
            else -> {
            }
        }

        // Chooses the forward action: a disabled state gives NextPart, an enabled one with
        // showAnimation gives CompleteAll, and otherwise NextFragment.
        val getScoreResultActionEnum = {
            if (!scoreResultButtons.enabled) {
                ScoreResultActionEnum.NextPart
            } else if (scoreResultButtons.showAnimation) {
                ScoreResultActionEnum.CompleteAll
            } else {
                ScoreResultActionEnum.NextFragment
            }
        }
        // Used as a value, this when has to be exhaustive. It compiles without else, so Good and
        // Bad cover ScoreResultEnum. Bad always offers RecordAgain on a white background. Good
        // takes the forward action on the green pressed selector.
        val centerAction: ScoreResultActionEnum =
            when (scoreResultButtons.scoreResultEnum) {
                ScoreResultEnum.Bad -> {
                    statusScoreResultV2TvCenter.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorTextGreen
                        )
                    )
                    statusScoreResultV2TvCenter.setBackgroundResource(R.drawable.shape_round10_white)
                    ScoreResultActionEnum.RecordAgain
                }
                ScoreResultEnum.Good -> {
                    statusScoreResultV2TvCenter.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorWhite
                        )
                    )
                    statusScoreResultV2TvCenter.setBackgroundResource(
                        R.drawable.selector_press_green_round10
                    )
                    getScoreResultActionEnum()
                }
            }
        // The label comes from the chosen action's string resource, so the text and the click
        // behavior always agree.
        statusScoreResultV2TvCenter.setText(centerAction.stringResId)
        statusScoreResultV2TvCenter.isEnabled = true
        statusScoreResultV2TvCenter.setOnClickListener(
            ScoreResultActionClickListener(this, scoreResultButtons, centerAction)
        )

        // The side buttons are bound on every show, even when the branch above left them GONE.
        statusScoreResultV2TvAgainLeft.isEnabled = true
        statusScoreResultV2TvAgainLeft.setOnClickListener(
            RecordAgainClickListener(this, scoreResultButtons)
        )

        // The right button always gets the forward action from the same lambda, including for a
        // Bad result.
        val nextAction = getScoreResultActionEnum()
        statusScoreResultV2TvNextRight.setText(nextAction.stringResId)
        statusScoreResultV2TvNextRight.isEnabled = true
        statusScoreResultV2TvNextRight.setOnClickListener(
            ScoreResultNextClickListener(this, scoreResultButtons, nextAction)
        )
    }

    private fun showRecordButton(buttonAction: AnswerState.ButtonAction) {
        rootRecordButton.visibility = View.VISIBLE
        AnimatorSet().playTogether(
            rootRecordButton.getScaleXChangeAnim(0.6f, 1f, 300),
            rootRecordButton.getScaleYChangeAnim(0.6f, 1f, 300),
            rootRecordButton.getAlphaChangeAnim(0f, 1f, 300)
        )
        // Tapping the microphone image goes to a listener built with this view and the
        // ButtonAction state.
        ivAudioRecord.setOnClickListener(
            AnswerAnimatedClickListener(this, buttonAction)
        )
    }

    /**
     * Shows the tip text as a clickable element: it is re-enabled and given a new TipsButton
     * listener on each show.
     */
    private fun showScoreResultTips(tipsButton: AnswerState.TipsButton) {
        rootScoreResultTipsLayout.visibility = View.VISIBLE

        statusScoreResultTipsTvText.text = tipsButton.tips
        statusScoreResultTipsTvText.isEnabled = true

        statusScoreResultTipsTvText.setOnClickListener(
            TipsButtonClickListener(this, tipsButton)
        )
    }

    private fun showOneButton(textButton: AnswerState.TextButton) {
        // showIcon decides the slide-in. The showHint flag on the same TextButton is what makes
        // hide() fade this state out when it is replaced.
        if (textButton.showIcon) {
            rootOneButtonLayout.slide(0)
        } else {
            rootOneButtonLayout.visibility = View.VISIBLE
        }
        stvOneButton.text = textButton.text
        stvOneButton.isEnabled = true
        stvOneButton.setOnClickListener(
            AnswerButtonClickListener(this, textButton)
        )
    }

    private fun showRetryOrNext(retryOrNext: AnswerState.RetryOrNextButtons) {
        // As in showRecordingV2, the first value of showAnimator chooses between sliding in and
        // simply becoming visible.
        if (retryOrNext.showAnimator.first) {
            rootRetryOrNextLayout.slide(0)
        } else {
            rootRetryOrNextLayout.visibility = View.VISIBLE
        }
        // The right label depends on retryEnabled: one fixed text when retry is on, another when
        // it is off.
        statusRetryOrNextTvNextRight.text = if (retryOrNext.retryEnabled) "结束答题" else "下一题"
        // Both buttons report through the same onClickBlock, distinguished by
        // RetryOrNextClickEnum.Retry or Next.
        statusRetryOrNextTvAgainLeft.click { retryOrNext.onClickBlock(RetryOrNextClickEnum.Retry) }
        statusRetryOrNextTvNextRight.click { retryOrNext.onClickBlock(RetryOrNextClickEnum.Next) }
    }
}
