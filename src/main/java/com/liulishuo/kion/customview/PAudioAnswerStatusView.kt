/*
 * A compound view for answering with recorded audio, built from a record button, an original-audio
 * player, a "my audio" player and two sound-wave images. One integer status, held in
 * currentStatus, decides what is shown and animated, and each assignment to it or to
 * hasOriginalAudio runs update() again. Clicks move the status and report to an EventCallBack
 * host. Entering recording plays a short sound effect, and the host is told to start recording
 * only once that effect ends. The background drawable set by setDuration gets this view as its
 * Animator listener, so its end stops recording and returns to idle.
 */
package com.liulishuo.kion.customview

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.jakewharton.rxbinding2.view.clicks
import com.liulishuo.kion.R
import com.liulishuo.kion.StyleableAttrs
import com.liulishuo.kion.util.AppLogger
import com.liulishuo.kion.util.NetworkHelper
import com.liulishuo.lingoplayer.LingoAudioPlayer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Of the AnimatorListener methods, only onAnimationEnd does anything.
 */
class PAudioAnswerStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), Animator.AnimatorListener {

    companion object {
        const val TAG = "P_StatusView"
        /**
         * update() handles only these four values; any other value leaves every child view as it
         * was.
         */
        const val STATUS_IDL: Int = 0
        const val STATUS_RECORDING: Int = 1
        const val STATUS_PLAYING_ORIGINAL_AUDIO: Int = 2
        const val STATUS_PLAYING_MY_AUDIO: Int = 3

        const val DEFAULT_SOUND_EFFECT_URI = "asset:///record_0_m.mp3" // 音效
    }

    interface EventCallBack {
        // status = 0
        fun stopPlayAudioEvent()

        // status = 1
        fun willStartRecordAudioEvent()
        fun startRecordAudioEvent()
        /**
         * Its result matters only in onAnimationEnd, where true marks that a recording has
         * completed.
         */
        fun stopRecordAudioEvent(): Boolean

        // status = 2
        fun playOriginalAudioEvent()

        // status = 3
        fun playMyAudioEvent()

        /**
         * Called instead of playOriginalAudioEvent when the original is tapped while it is already
         * playing.
         */
        fun replayOriginalAudioEvent()
    }

    /**
     * The setter re-renders even when the value is unchanged, so setting STATUS_RECORDING twice
     * plays the sound effect twice.
     */
    var currentStatus = STATUS_IDL
        set(value) {
            field = value
            update()
        }
    /**
     * Has no setter, so a change shows only at the next status assignment; onAnimationEnd sets it
     * just before setting currentStatus for that reason.
     */
    var hasRecordComplete: Boolean = false
    var hasOriginalAudio = true // 支持动态改变,可在自定义View中设置"hasOriginalAudio"属性，也可单独设置该属性
        set(value) {
            field = value
            update()
        }

    /**
     * Declared var because it is released on detach and rebuilt on the next attach;
     * soundEffectPlayerReleased records which of these happened last.
     */
    private var soundEffectPlayer = LingoAudioPlayer(context)
    private var soundEffectPlayerReleased = false
    private val soundEffectPlayListener = object : Player.DefaultEventListener() {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            // 4: playback ended
            if (playbackState == 4 && currentStatus == STATUS_RECORDING) { // 提示音播放完毕,开始录音
                AppLogger.log(TAG, "提示音播放完毕，开始录音")
                eventCallBack?.startRecordAudioEvent()
            }
        }
    }

    var eventCallBack: EventCallBack? = null

    private val mAudioOperatorIv: ImageView
    private val mOriginalAudioView: PrettyCircleAudioPlayer
    private val mOriginalAudioTv: TextView
    private val mMyAudioView: PrettyCircleAudioPlayer
    private val mMyAudioTv: TextView
    private val mLeftSoundWaveIv: ImageView
    private val mRightSoundWaveIv: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_audio_answer_status, this, true)
        mAudioOperatorIv = findViewById(R.id.iv_audio_operator)
        mOriginalAudioView = findViewById(R.id.view_original_audio)
        mOriginalAudioTv = findViewById(R.id.tv_original_tv)
        mMyAudioView = findViewById(R.id.view_my_audio)
        mMyAudioView.setImageResource(R.drawable.anim_audio_user)
        mMyAudioTv = findViewById(R.id.tv_my_audio)
        mLeftSoundWaveIv = findViewById(R.id.iv_sound_wave_left)
        mRightSoundWaveIv = findViewById(R.id.iv_sound_wave_right)

        addClickListener()

        val typedArray = context.obtainStyledAttributes(attrs,
                StyleableAttrs.styleable.PAudioAnswerStatusView)
        hasOriginalAudio = typedArray.getBoolean(0, true)
        typedArray.recycle()

        update()
    }

    /**
     * The listener is added on each attach and removed on each detach, so it is registered once
     * per attach cycle.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (soundEffectPlayerReleased) {
            soundEffectPlayer = LingoAudioPlayer(context)
            soundEffectPlayerReleased = false
        }
        soundEffectPlayer.addListener(soundEffectPlayListener)
    }

    private fun addClickListener() {
        // Every tap ends in STATUS_PLAYING_ORIGINAL_AUDIO, and the setter restarts the play
        // animation each time.
        mOriginalAudioView.setOnClickListener {
            if (currentStatus == STATUS_PLAYING_ORIGINAL_AUDIO) { // 如果正在播放原音
                eventCallBack?.replayOriginalAudioEvent()
            } else {
                eventCallBack?.playOriginalAudioEvent()
            }
            currentStatus = STATUS_PLAYING_ORIGINAL_AUDIO
        }

        // Toggles between playing the user's recording and idle.
        mMyAudioView.setOnClickListener {
            if (currentStatus == STATUS_PLAYING_MY_AUDIO) {
                eventCallBack?.stopPlayAudioEvent()
                currentStatus = STATUS_IDL
            } else {
                eventCallBack?.playMyAudioEvent()
                currentStatus = STATUS_PLAYING_MY_AUDIO
            }
        }

        // throttleFirst passes the first tap and drops the rest for 1000 ms, so taps at 0 ms and
        // 400 ms give one toggle; observeOn keeps the status change and view updates on the main
        // thread.
        mAudioOperatorIv.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A tap while recording only sets idle, and update() then stops the background
                    // drawable; no host callback is made here.
                    if (currentStatus == STATUS_RECORDING) { // 停止录音
                        currentStatus = STATUS_IDL
                    } else {
                        // 开始录音
                        currentStatus = if (!NetworkHelper.isNetworkUnavailable(context)) {
                            // The host is told before the status changes; the setter then plays
                            // the effect, and recording starts from soundEffectPlayListener.
                            eventCallBack?.willStartRecordAudioEvent() // 提示音正在播放,稍后开始录音
                            eventCallBack?.stopPlayAudioEvent() // 停止所有播放
                            STATUS_RECORDING
                        } else {
                            eventCallBack?.stopPlayAudioEvent()
                            eventCallBack?.startRecordAudioEvent()
                            STATUS_IDL
                        }
                    }
                }
    }

    /**
     * Maps the status to visibility and animation; the user's audio is shown in idle and while the
     * original plays only if hasRecordComplete is true.
     */
    private fun update() {
        Log.d("------>", "status = $currentStatus, hasRecordComplete = $hasRecordComplete")
        when (currentStatus) {
            STATUS_IDL -> {
                setSoundWaveViewVisible(false)

                mAudioOperatorIv.setImageResource(R.drawable.ic_record)
                safeStopAnimationDrawable(mAudioOperatorIv.background)

                setOriginalAudioViewVisible(true)
                setMyAudioViewVisible(hasRecordComplete)
            }
            STATUS_RECORDING -> {
                setSoundWaveViewVisible(true)

                mAudioOperatorIv.setImageResource(R.drawable.ic_stop)
                safeStartAnimationDrawable(mAudioOperatorIv.background)

                setOriginalAudioViewVisible(false)
                setMyAudioViewVisible(false)

                // Each entry into recording plays the effect from the start.
                playSoundEffect()
            }
            STATUS_PLAYING_ORIGINAL_AUDIO -> {
                setSoundWaveViewVisible(false)

                safeStopAnimationDrawable(mAudioOperatorIv.background)
                mAudioOperatorIv.setImageResource(R.drawable.ic_record)

                setOriginalAudioViewVisible(true, true)
                setMyAudioViewVisible(hasRecordComplete)
            }
            STATUS_PLAYING_MY_AUDIO -> {
                setSoundWaveViewVisible(false)

                safeStopAnimationDrawable(mAudioOperatorIv.background)
                mAudioOperatorIv.setImageResource(R.drawable.ic_record)

                setOriginalAudioViewVisible(true)
                setMyAudioViewVisible(true, true)
            }
        }
    }

    /**
     * Both images must hold an AnimationDrawable or the casts throw; selectDrawable(0) rewinds to
     * the first frame, so the next start begins there.
     */
    private fun setSoundWaveViewVisible(visible: Boolean) {
        if (visible) {
            mLeftSoundWaveIv.visibility = View.VISIBLE
            (mLeftSoundWaveIv.drawable as AnimationDrawable).start()
            mRightSoundWaveIv.visibility = View.VISIBLE
            (mRightSoundWaveIv.drawable as AnimationDrawable).start()
        } else {
            mLeftSoundWaveIv.visibility = View.GONE
            (mLeftSoundWaveIv.drawable as AnimationDrawable).apply {
                selectDrawable(0)
                stop()
            }
            mRightSoundWaveIv.visibility = View.GONE
            (mRightSoundWaveIv.drawable as AnimationDrawable).apply {
                selectDrawable(0)
                stop()
            }
        }
    }

    private fun setOriginalAudioViewVisible(visible: Boolean, playAnimation: Boolean = false) {
        // With no original audio, both views stay gone whatever visible says, and the player is
        // neither animated nor reset.
        if (!hasOriginalAudio) {
            mOriginalAudioView.visibility = View.GONE
            mOriginalAudioTv.visibility = View.GONE
            return
        }

        if (visible) {
            mOriginalAudioView.visibility = View.VISIBLE
            mOriginalAudioTv.visibility = View.VISIBLE
        } else {
            mOriginalAudioView.visibility = View.GONE
            mOriginalAudioTv.visibility = View.GONE
        }

        if (playAnimation) {
            mOriginalAudioView.startPlayAnimation()
        } else {
            mOriginalAudioView.reset()
        }
    }

    /**
     * Unlike the original view, this view has no flag that can force it hidden.
     */
    private fun setMyAudioViewVisible(visible: Boolean, playAnimation: Boolean = false) {
        if (visible) {
            mMyAudioView.visibility = View.VISIBLE
            mMyAudioTv.visibility = View.VISIBLE
        } else {
            mMyAudioView.visibility = View.GONE
            mMyAudioTv.visibility = View.GONE
        }

        if (playAnimation) {
            mMyAudioView.startPlayAnimation()
        } else {
            mMyAudioView.reset()
        }
    }

    /**
     * The start and stop calls in update() act only when the background is Animatable, so the
     * recording progress animates only after this call.
     */
    fun setDuration(duration: Long) {
        mAudioOperatorIv.background = RecordingProgressDrawable(context, duration, this)
    }

    /**
     * A background that is not Animatable is left alone, which covers the background from the
     * layout before setDuration.
     */
    private fun safeStartAnimationDrawable(drawable: Drawable) {
        if (drawable is Animatable) {
            drawable.start()
        }
    }

    private fun safeStopAnimationDrawable(drawable: Drawable) {
        if (drawable is Animatable) {
            drawable.stop()
        }
    }

    private fun playSoundEffect() {
        soundEffectPlayer.play(Uri.parse(DEFAULT_SOUND_EFFECT_URI), true)
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    /**
     * flag is null without a callback and false when the host reports failure; in both cases
     * hasRecordComplete keeps its value, but the view still returns to idle.
     */
    override fun onAnimationEnd(animation: Animator?) {
        val flag = eventCallBack?.stopRecordAudioEvent()
        if (!hasRecordComplete && flag == true) {
            hasRecordComplete = true
        }
        currentStatus = STATUS_IDL
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }

    /**
     * After release the flag makes onAttachedToWindow build a new player, so a view that is
     * detached and attached again can still play the effect.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        safeStopAnimationDrawable(mAudioOperatorIv.background)
        mOriginalAudioView.reset()
        mMyAudioView.reset()
        soundEffectPlayer.removeListener(soundEffectPlayListener)
        soundEffectPlayer.release()
        soundEffectPlayerReleased = true
    }
}
