/*
 * Shows the bottom panel of a voice test, which switches between four layouts: idle, recording,
 * recorded and record-again. Assigning currentStatus runs update(), which shows one root layout,
 * starts or stops the drawable animations and asks EventCallBack whether recording or playback
 * actually began. Click listeners built in addClickListener, and the host through setDuration,
 * updateAmplitude and stopPlayingAnimator, drive these transitions. soundEffectPlayer belongs to
 * the view and is released on detach.
 */
package com.liulishuo.kion.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.IUmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.module.question.assignment.viewmodel.IAssignmentAudioUri
import com.liulishuo.lingoplayer.LingoAudioPlayer

class VoiceTestStatusView constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), IAssignmentAudioUri {

    /**
     * update() consumes only two of these results: a false startRecordAudioEvent sends the view
     * back to idle, and a true playMyAudioEvent starts the user-audio animation.
     */
    interface EventCallBack {
        fun startRecordAudioEvent(): Boolean

        fun stopRecordAudioEvent(): Boolean

        fun stopPlayAudioEvent()

        fun playMyAudioEvent(): Boolean

        fun jumpToAssignmentActivity()
    }

    // region 状态
    companion object {

        /**
         * The values 0 to 3 select the branches of update(). Any other value only detaches the
         * sound-effect listener and leaves the layout unchanged.
         */
        const val STATUS_IDLE = 0
        const val STATUS_RECORDING = 1
        const val STATUS_RECORDED = 2
        const val STATUS_RECORD_AGAIN = 3
    }


    /**
     * The setter runs update() on every assignment, including a repeat of the current value.
     * Setting STATUS_RECORDING again therefore calls startRecordAudioEvent again.
     */
    var currentStatus: Int = STATUS_IDLE
        set(value) {
            field = value
            update()
        }


    /**
     * This must stay declared above the init block, because Kotlin initialises members in order
     * and init calls update(), which uses the player.
     */
    internal val soundEffectPlayer = LingoAudioPlayer(context)

    // endregion 状态

    // region 控件
    private val mIdlRootView: View

    private val mRecordingRootView: View

    private val mRecordedRootView: View

    private val mRecordAgainRootView: View

    /**
     * The order here does not matter, because updateRootViewsVisible compares each entry against
     * the target.
     */
    private val mRootViewArray: Array<View>

    /**
     * Lazy lookups are only valid after the layout is inflated in init. The first access happens
     * there, after the inflate call.
     */
    internal val mRecordBtn by lazy {
        findViewById<Button>(R.id.btn_record)
    }

    internal val mProgressTv by lazy {
        findViewById<TextView>(R.id.tv_progress)
    }

    internal val mProgressIV by lazy {
        findViewById<ImageView>(R.id.iv_progress)
    }

    private val mAudioOperatorIv by lazy {
        findViewById<WaveformView>(R.id.iv_audio_operator)
    }

    internal val mMyAudioView by lazy {
        findViewById<ImageView>(R.id.view_my_audio)
    }

    private val mRecordAgainBtn by lazy {
        findViewById<Button>(R.id.btn_record_again)
    }

    // endregion 控件

    // region 音频
    private val mSoundEffectListener = VoiceTestPlayerListener(this)

    /**
     * The listener is added after prepare and removed on every status change. A sound effect's
     * listener therefore only lives until the next transition.
     */
    internal fun playSoundEffect() {
        soundEffectPlayer.prepare(getDiUri(), true)
        soundEffectPlayer.addListener(mSoundEffectListener)
    }

    internal fun safeStartAnimationDrawable(drawable: Drawable?) {
        if (drawable is Animatable) {
            drawable.start()
        }
    }

    /**
     * For frame animations, the first frame is selected before stopping, so a stopped icon shows
     * its rest frame rather than wherever it paused.
     */
    internal fun safeStopAnimationDrawable(drawable: Drawable?) {
        if (drawable is AnimationDrawable) {
            drawable.selectDrawable(0)
        }

        if (drawable is Animatable) {
            drawable.stop()
        }
    }

    // endregion 音频
    var eventCallBack: EventCallBack? = null

    var mUmsAction: IUmsAction? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_voice_test_status, this, true)
        mIdlRootView = findViewById(R.id.view_idl_root)
        mRecordingRootView = findViewById(R.id.view_recording_root)
        mRecordedRootView = findViewById(R.id.view_recorded_root)
        mRecordAgainRootView = findViewById(R.id.view_record_again_root)
        mRootViewArray = arrayOf(mIdlRootView, mRecordingRootView, mRecordedRootView, mRecordAgainRootView)

        // The user-audio icon starts as a frame animation held on its first frame. Later start and
        // stop calls act on this drawable.
        mMyAudioView.setImageResource(R.drawable.anim_audio_user)
        safeStopAnimationDrawable(mMyAudioView.drawable)
        mMyAudioView.setBackgroundResource(R.drawable.bg_main_color_press)
        addClickListener()
        // eventCallBack cannot be set yet, but currentStatus is still STATUS_IDLE here, so only
        // the idle branch runs.
        update()
    }

    private fun update() {
        soundEffectPlayer.removeListener(mSoundEffectListener)

        when (currentStatus) {
            STATUS_IDLE -> {
                background = null
                safeStopAnimationDrawable(mMyAudioView.drawable)
                safeStopAnimationDrawable(mProgressIV.drawable)
                mRecordBtn.isClickable = true
                updateRootViewsVisible(mIdlRootView)
            }
            STATUS_RECORDING -> {
                // With no callback, isReady is false. The setter then recurses into update() with
                // STATUS_IDLE, so a failed start ends in the idle layout.
                val isReady = eventCallBack?.startRecordAudioEvent() ?: false
                if (isReady) {
                    background = null
                    safeStartAnimationDrawable(mProgressIV.drawable)
                    safeStopAnimationDrawable(mMyAudioView.drawable)
                    updateRootViewsVisible(mRecordingRootView)
                } else {
                    currentStatus = STATUS_IDLE
                }
            }
            STATUS_RECORDED -> {

                // Y runs from 1 to 0 times the view's own height, so the panel slides up from
                // below into place over 200 ms.
                val animation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    1f,
                    Animation.RELATIVE_TO_SELF,
                    0.0f
                )
                animation.duration = 200L
                startAnimation(animation)

                val isPlayingRecord = eventCallBack?.playMyAudioEvent() ?: false
                if (isPlayingRecord) {
                    safeStartAnimationDrawable(mMyAudioView.drawable)
                }
                safeStopAnimationDrawable(mProgressIV.drawable)
                setBackgroundResource(R.drawable.bg_answer_bottom)
                updateRootViewsVisible(mRecordedRootView)
            }
            STATUS_RECORD_AGAIN -> {
                mRecordAgainBtn.isClickable = true

                val animation = AlphaAnimation(0.0f, 1.0f)
                animation.duration = 400L
                startAnimation(animation)

                safeStopAnimationDrawable(mMyAudioView.drawable)
                safeStopAnimationDrawable(mProgressIV.drawable)
                setBackgroundResource(R.drawable.bg_answer_bottom)
                updateRootViewsVisible(mRecordAgainRootView)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun addClickListener() {
        val startVoiceTestClickListener = StartVoiceTestClickListener(this)
        mRecordBtn.setOnClickListener(startVoiceTestClickListener)
        mRecordAgainBtn.setOnClickListener(startVoiceTestClickListener)
        mAudioOperatorIv.setOnClickListener(StopVoiceTestClickListener(this))

        findViewById<Button>(R.id.btn_yes).clickWithTrigger {
            safeStopAnimationDrawable(mProgressIV.drawable)

            // This reverses the entry slide, moving from 0 down to 1 times its own height.
            // HideAnimationListener receives the end of the animation.
            val anim = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f
            )
            anim.duration = 200L
            anim.setAnimationListener(HideAnimationListener(this@VoiceTestStatusView))
            startAnimation(anim)
        }
        // Declining playback moves to the record-again layout and logs the click when an
        // IUmsAction is set.
        findViewById<Button>(R.id.btn_no).clickWithTrigger {
            safeStopAnimationDrawable(mProgressIV.drawable)
            currentStatus = STATUS_RECORD_AGAIN
            mUmsAction?.trackAction(UmsAction.CLICK_DISABLE_PLAY_RECORD_AUDIO)
        }

        mMyAudioView.setOnClickListener(PlayRecordClickListener(this))
    }

    /**
     * Exactly one root becomes VISIBLE and the rest GONE. A view outside the array would hide all
     * four.
     */
    private fun updateRootViewsVisible(visibleView: View) {
        mRootViewArray.forEach {
            it.visibility = if (visibleView == it) View.VISIBLE else View.GONE
        }
    }

    /**
     * This replaces the progress image's drawable. Recording only animates it if it is Animatable,
     * so call this before entering STATUS_RECORDING.
     */
    fun setDuration(duration: Long) {
        val progressDrawable = CircleLoadingDrawable(
            context,
            duration,
            VoiceTestAnimatorListener(this),
            CountdownUpdateListener(this)
        )
        mProgressIV.setImageDrawable(progressDrawable)
    }

    /**
     * The listener is detached and the animations are stopped before the player is released.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        soundEffectPlayer.removeListener(mSoundEffectListener)
        safeStopAnimationDrawable(mMyAudioView.drawable)
        safeStopAnimationDrawable(mProgressIV.drawable)
        soundEffectPlayer.release()
    }


    /**
     * The value is passed straight to the WaveformView shown while recording.
     */
    fun updateAmplitude(amplitude: Double) {
        mAudioOperatorIv.setAmplitude(amplitude)
    }

    /**
     * Only the user-audio icon is reset to its first frame. The progress drawable keeps running.
     */
    fun stopPlayingAnimator() {
        safeStopAnimationDrawable(mMyAudioView.drawable)
    }
}
