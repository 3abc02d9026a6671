/*
 * Shows one of three reading-result states in one frame: nothing, a Lottie animation with a tip,
 * or a score card with playback buttons for the reference audio and the recorded audio. Calls go
 * through show, which hides every root in rootViewList and then lets showAnimation or showResult
 * reveal its own root, so at most one root is visible. The result card tints the recording button
 * by score band and sends playback clicks back through onResult, while setEnable dims and locks
 * both buttons.
 */
package com.liulishuo.kion.customview.question.answer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.util.animation.AnimationCallbacks

class ReadingResultMultiStatusLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds every top-level state root. show hides each of them before drawing a state, so any new
     * root inflated in init must be added here too.
     */
    private val rootViewList: MutableList<View> = mutableListOf()

    private val rootAnimationView: ConstraintLayout
    private val animationView: LottieAnimationView
    private val tipsText: AppCompatTextView

    private val rootResultView: ConstraintLayout
    private val refAudioRootView: LinearLayoutCompat
    private val originalAudioPlayView: AnimatorImageView
    private val recordAudioRootView: LinearLayoutCompat
    private val recordAudioAnimatorImageView: AnimatorImageView
    private val shadowView: View
    private val tvOriginal: AppCompatTextView
    private val tvScore: AppCompatTextView

    /**
     * Holds the last state passed to show, and stays None until show is first called.
     */
    private var currentStatus: ReadingResultStatus = ReadingResultStatus.None


    init {
        LayoutInflater.from(context).inflate(R.layout.view_reading_multi_status_layout, this)

        rootAnimationView = findViewById(R.id.rootAnimationView)
        animationView = findViewById(R.id.animationView)
        tipsText = findViewById(R.id.tipsText)
        rootViewList.add(rootAnimationView)

        rootResultView = findViewById(R.id.rootResultView)
        refAudioRootView = findViewById(R.id.refAudioRootView)
        originalAudioPlayView = findViewById(R.id.refAudioAnimatorImageView)
        recordAudioRootView = findViewById(R.id.recordAudioRootView)
        recordAudioAnimatorImageView = findViewById(R.id.recordAudioAnimatorImageView)
        shadowView = findViewById(R.id.shadowView)
        tvOriginal = findViewById(R.id.tvOriginal)
        tvScore = findViewById(R.id.tvScore)
        rootViewList.add(rootResultView)

    }

    /**
     * Locks or unlocks both playback buttons. Disabling also dims their rows to 20% opacity and
     * stops any running play animation, so neither button looks as if it is still playing.
     */
    private fun setEnable(enable: Boolean) {
        originalAudioPlayView.isEnabled = enable
        recordAudioAnimatorImageView.isEnabled = enable
        if (enable) {
            refAudioRootView.alpha = 1.0f
            recordAudioRootView.alpha = 1.0f
        } else {
            refAudioRootView.alpha = 0.2f
            recordAudioRootView.alpha = 0.2f
            recordAudioAnimatorImageView.stopAnimator()
            originalAudioPlayView.stopAnimator()
        }
    }


    /**
     * The frame is made visible and every root hidden first. The None case then only has to hide
     * the frame, and each other case only has to show its own root.
     */
    fun show(answerStatus: ReadingResultStatus) {
        visibility = View.VISIBLE
        for (v in rootViewList) {
            v.visibility = View.GONE
        }

        when (answerStatus) {
            is ReadingResultStatus.None -> {
                visibility = View.GONE
            }
            is ReadingResultStatus.Animation -> {
                showAnimation(answerStatus)
            }
            is ReadingResultStatus.Result -> {
                showResult(answerStatus)
            }
        }
        currentStatus = answerStatus

        requestLayout()
    }

    /**
     * Toggles only the reference-audio button and its label. The recording button and the row
     * opacity stay as they are, unlike with setEnable.
     */
    fun renderAudioPlayerViewUI(isEnable: Boolean) {
        originalAudioPlayView.isEnabled = isEnable
        tvOriginal.isEnabled = isEnable
    }


    /**
     * The tip text depends on the animated flag, while the same Lottie resource is loaded in both
     * branches.
     */
    private fun showAnimation(animation: ReadingResultStatus.Animation) {
        rootAnimationView.visibility = View.VISIBLE
        if (animation.animated) {
            tipsText.text = "太棒啦!"
            animationView.setAnimation(R.raw.lottie_pkg_unlock_far_away)

        } else {
            tipsText.text = "再接再厉~"
            animationView.setAnimation(R.raw.lottie_pkg_unlock_far_away)

        }
        // Clears listeners left by an earlier show, so a finished animation runs only the current
        // state's onFinishBlock.
        animationView.removeAllAnimatorListeners()
        animationView.addAnimatorListener(AnimationCallbacks(
            {}, {}, {
                animation.onFinishBlock()
            }, {}))

    }

    @SuppressLint("SetTextI18n")
    fun showResult(result: ReadingResultStatus.Result) {
        rootResultView.visibility = View.VISIBLE

        // The reference row is hidden only in RECORD mode and the recording row only in
        // OriginOrRefAnswer mode, and any other mode shows both.
        shadowView.visibility = if (result.showCorrect) View.VISIBLE else View.GONE
        refAudioRootView.visibility =
            if (result.resultShowMode != ResultShowMode.RECORD) View.VISIBLE else View.GONE

        recordAudioRootView.visibility =
            if (result.resultShowMode == ResultShowMode.OriginOrRefAnswer) {
                View.GONE
            } else {
                View.VISIBLE
            }

        tvScore.text = "得分 ${result.score}"
        // Reference playback passes true and recording playback passes false to onResult.
        if (result.onResult != null) {
            originalAudioPlayView.setOnClickListener {
                result.onResult.invoke(true)
            }
            recordAudioAnimatorImageView.setOnClickListener {
                result.onResult.invoke(false)
            }
        }

        // The score band picks the recording button's colour: below 60 is red (negatives
        // included), 60 to 79 is blue, and 80 and above is green; for example, 79 is blue and 80
        // is green.
        when (result.score) {
            in Int.MIN_VALUE..59 -> {
                recordAudioAnimatorImageView.background =
                    ContextCompat.getDrawable(context, R.drawable.selector_circle48_red)
                recordAudioAnimatorImageView.setImageResource(R.drawable.ic_speaker_red)
            }
            in 60..79 -> {
                recordAudioAnimatorImageView.background =
                    ContextCompat.getDrawable(context, R.drawable.selector_circle48_blue)
                recordAudioAnimatorImageView.setImageResource(R.drawable.ic_speaker_blue)
            }
            else -> {
                recordAudioAnimatorImageView.background =
                    ContextCompat.getDrawable(context, R.drawable.selector_circle48_lime_green)
                recordAudioAnimatorImageView.setImageResource(R.drawable.ic_speaker_green)
            }
        }

        setEnable(result.enable)
    }

}
