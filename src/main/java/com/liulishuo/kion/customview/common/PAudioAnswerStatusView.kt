/*
 * A compound view for recording an audio answer that shows one of three inflated sub-layouts, for
 * idle, recording and recorded, and passes user actions to an EventCallBack. Setting currentStatus
 * runs update(), which shows one root view, hides the other two and starts or stops the drawable
 * animations. Entering recording also notifies the callback and stamps the start time. Click
 * listeners and loading-drawable callbacks are separate classes built with this view, and they
 * reach it through the internal members. A sound-effect player plays the URI from getDiUri(); its
 * listener is removed on each state change and on detach, where the player is released.
 */
package com.liulishuo.kion.customview.common

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.module.question.assignment.viewmodel.IAssignmentAudioUri
import com.liulishuo.kion.base.utils.ums.IUmsAction
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.customview.CircleLoadingDrawable
import com.liulishuo.kion.customview.WaveformView
import com.liulishuo.lingoplayer.LingoAudioPlayer

class PAudioAnswerStatusView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), IAssignmentAudioUri {

    companion object {
        const val TAG = "P_StatusView"
        /**
         * update() handles only these three values; any other value changes nothing except
         * removing the sound-effect listener.
         */
        const val STATUS_IDLE = 0
        const val STATUS_RECORDING = 1
        const val STATUS_RECORDED = 2
    }

    interface EventCallBack {
        fun onStartRecord()

        /**
         * stopRecordAndUpdateStatus ignores this result and moves to the recorded state whatever
         * it returns.
         */
        fun onStopRecord(): Boolean

        fun onCommit()

        fun onStartPlayMyAudio()

        fun onStopPlayMyAudio()
    }

    /**
     * Every assignment re-runs update(), even with an unchanged value, so assigning
     * STATUS_RECORDING twice calls onStartRecord twice and resets recordStartTime.
     */
    var currentStatus = STATUS_IDLE
        set(status) {
            field = status
            update()
        }

    private val soundEffectPlayer = LingoAudioPlayer(context)
    internal val recordStarIv: ImageView by lazy { findViewById<ImageView>(R.id.iv_audio_record) }
    internal val progressTv: TextView by lazy { findViewById<TextView>(R.id.tv_progress) }
    private val progressIv: ImageView by lazy { findViewById<ImageView>(R.id.iv_progress) }
    private val recordStopIv: WaveformView by lazy { findViewById<WaveformView>(R.id.iv_audio_operator) }
    internal val myAudioView: ImageView by lazy { findViewById<ImageView>(R.id.view_my_audio) }
    private val recordAgainBtn: Button by lazy { findViewById<Button>(R.id.btn_record_again) }
    private val commitBtn: Button by lazy { findViewById<Button>(R.id.btn_commit) }
    /**
     * This is one shared listener instance, so removing it in update() or on detach takes out the
     * registration made in playAudioUri().
     */
    private val mSoundEffectListener = SoundEffectListener(this, context)
    private val idlRootView: View
    private val recordingRootView: View
    private val recordedRootView: View
    private val rootViewArray: Array<View>

    var eventCallBack: EventCallBack? = null

    /**
     * The setter calls updatePlayStatus() on every assignment, so assigning false again still
     * sends onStopPlayMyAudio.
     */
    var mIsPlayMyAudio = false
        set(playAudio) {
            field = playAudio
            updatePlayStatus()
        }

    /**
     * Wall-clock milliseconds, set only when the status becomes recording.
     */
    internal var recordStartTime: Long = 0

    var mUmsAction: IUmsAction? = null

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_audio_answer_status,
            this,
            true
        )

        // These lookups only work after the inflate call above; the lazy views likewise must not
        // be read before it.
        idlRootView = findViewById<View>(R.id.view_idl_root)
        recordingRootView = findViewById<View>(R.id.view_recording_root)
        recordedRootView = findViewById<View>(R.id.view_recorded_root)
        rootViewArray = arrayOf(
            idlRootView, recordingRootView, recordedRootView
        )
        myAudioView.setImageResource(R.drawable.anim_audio_user)
        // The animation list is reset to frame 0 and stopped, so it shows its first frame until
        // playback starts.
        safeStopAnimationDrawable(myAudioView.drawable)
        myAudioView.setBackgroundResource(R.drawable.bg_main_color_press)
        addClickListener()
        // The property setter does not run for the initial value, so update() is called here.
        // eventCallBack is still null at this point, so no callback fires.
        update()
    }

    private fun update() {
        // Runs on every state change, so the sound player stops reporting to this view once the
        // status moves.
        soundEffectPlayer.removeListener(mSoundEffectListener)
        when (currentStatus) {
            STATUS_IDLE -> {
                background = null
                recordStarIv.isClickable = true
                safeStopAnimationDrawable(myAudioView.drawable)
                safeStopAnimationDrawable(progressIv.drawable)
                updateRootViewsVisible(idlRootView)
            }
            STATUS_RECORDING -> {
                // The callback fires before the recording layout becomes visible and before the
                // start time is taken.
                eventCallBack?.onStartRecord()
                background = null
                safeStopAnimationDrawable(myAudioView.drawable)
                safeStartAnimationDrawable(progressIv.drawable)
                updateRootViewsVisible(recordingRootView)
                recordStartTime = System.currentTimeMillis()
            }
            STATUS_RECORDED -> {
                recordAgainBtn.isClickable = true
                safeStopAnimationDrawable(progressIv.drawable)
                safeStopAnimationDrawable(myAudioView.drawable)
                setBackgroundResource(R.drawable.bg_answer_bottom)
                updateRootViewsVisible(recordedRootView)
            }
        }
    }

    private fun addClickListener() {
        recordStarIv.setOnClickListener(RecordClickListener(this))
        recordStopIv.setOnClickListener(RecordStopClickListener(this))
        recordAgainBtn.setOnClickListener(RecordAgainClickListener(this))
        commitBtn.clickWithTrigger { eventCallBack?.onCommit() }
        myAudioView.setOnClickListener(MyAudioClickListener(this))
    }

    /**
     * Replaces the progress drawable. Calling this before entering recording lets update() start
     * it, and only if it is Animatable.
     */
    fun setDuration(duration: Long) {
        val circleLoadingDrawable = CircleLoadingDrawable(
            context, duration,
            LoadingStartCallback(this),
            LoadingEndCallback(this)
        )
        progressIv.setImageDrawable(circleLoadingDrawable)
    }

    fun updateAmplitude(amplitude: Double) {
        recordStopIv.setAmplitude(amplitude)
    }

    internal fun stopRecordAndUpdateStatus() {
        eventCallBack?.onStopRecord()
        // The setter runs update(), which stops the progress animation and shows the recorded
        // layout.
        currentStatus = STATUS_RECORDED
    }

    private fun updatePlayStatus() {
        if (mIsPlayMyAudio) {
            safeStartAnimationDrawable(myAudioView.drawable)
            eventCallBack?.onStartPlayMyAudio()
        } else {
            safeStopAnimationDrawable(myAudioView.drawable)
            eventCallBack?.onStopPlayMyAudio()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        soundEffectPlayer.removeListener(mSoundEffectListener)
        safeStopAnimationDrawable(myAudioView.drawable)
        safeStopAnimationDrawable(progressIv.drawable)
        soundEffectPlayer.release()
    }

    fun isPlayMyAudio(): Boolean {
        return mIsPlayMyAudio
    }

    fun isRecording(): Boolean {
        return currentStatus == STATUS_RECORDING
    }

    /**
     * Setting mIsPlayMyAudio to false here also sends onStopPlayMyAudio through the setter.
     */
    fun stopPlayingAnimator() {
        mIsPlayMyAudio = false
        safeStopAnimationDrawable(myAudioView.drawable)
        safeStopAnimationDrawable(progressIv.drawable)
    }

    /**
     * For example, passing recordingRootView leaves it VISIBLE and sets the idle and recorded
     * roots to GONE.
     */
    private fun updateRootViewsVisible(topRootView: View) {
        for (view in rootViewArray) {
            view.visibility = if (topRootView == view) View.VISIBLE else View.GONE
        }
    }

    /**
     * The listener is removed before it is added, so repeated plays do not register it more than
     * once.
     */
    internal fun playAudioUri() {
        soundEffectPlayer.removeListener(mSoundEffectListener)
        soundEffectPlayer.addListener(mSoundEffectListener)
        soundEffectPlayer.play(getDiUri(), true)
    }

    internal fun safeStartAnimationDrawable(drawable: Drawable?) {
        if (drawable is Animatable) {
            (drawable as Animatable).start()
        }
    }

    /**
     * A null drawable fails both checks and nothing happens. An AnimationDrawable is rewound to
     * frame 0 before it stops, so it rests on its first frame rather than where it halted.
     */
    internal fun safeStopAnimationDrawable(drawable: Drawable?) {
        if (drawable is AnimationDrawable) {
            drawable.selectDrawable(0)
        }
        if ((drawable is Animatable)) {
            (drawable as Animatable).stop()
        }
    }
}
