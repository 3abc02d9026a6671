/*
 * Runs a headset test in which the user records into one file, plays it back and watches live
 * volume, with VoiceTestStatusView driving the flow through the event callbacks below. The
 * recorder is built at construction with error and volume listeners that update the view. The
 * player listener is attached in onResume and detached in onStop. initView must run before any
 * recording, because it creates the record path and binds the view callbacks and the volume
 * helper. isVisibleToUser is set in onStart and cleared in onStop, and it gates both playback and
 * the error listener's status change.
 */
package com.liulishuo.kion.module.question.assignment.activity

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.customview.VoiceTestStatusView
import com.liulishuo.kion.util.AudioPermissionHelper
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.util.recorder.RecorderFactory
import com.liulishuo.kion.util.VolumeAdjustHelper
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.russell.internal.Left

/**
 * 作业，模考页面的耳麦测试页
 */
abstract class BaseVoiceTestActivity : BaseActivity(), VoiceTestStatusView.EventCallBack {
    companion object {
        /**
         * Passed to the test view through setDuration in initView.
         */
        private const val MAX_RECORD_DURATION = 15000L
    }

    /**
     * Looked up lazily, so findViewById runs on first access; the listener classes reach the view
     * through this field.
     */
    internal val voiceTestView by lazy { findViewById<VoiceTestStatusView>(R.id.view_voice_test) }

    // 是否可见
    internal var isVisibleToUser = false

    /**
     * Created with the activity, and each listener is handed to it through a; both listeners hold
     * this activity so they can reach voiceTestView.
     */
    private val lingoRecorder: LingoRecorder =
            RecorderFactory.run {
                createRecorder().apply {
                    a(RecordErrorListener(this@BaseVoiceTestActivity))
                    a(VolumeListener(this@BaseVoiceTestActivity))
                }
            }
    val lingoAudioPlayer by lazy { LingoAudioPlayer(this) }
    /**
     * Stays empty until initView creates the record file; recording and playback both use this
     * single path.
     */
    private var recordPath = ""
    private var volumeHelper: VolumeAdjustHelper? = null // 音量助手

    private val playerListener = PlaybackListener(this)
    override val layoutResId: Int
        get() = R.layout.activity_voice_test

    override fun stopPlayAudioEvent() {
        lingoAudioPlayer.stop()
    }

    override fun stopRecordAudioEvent(): Boolean {
        lingoRecorder.stop()
        return true
    }

    override fun startRecordAudioEvent(): Boolean {
        // When permission is missing, the request is made and false reports that recording did not
        // start; the grant branch of onRequestPermissionsResult later sets the recording status
        // itself.
        return if (AudioPermissionHelper.isRecordAudioPermissionDenied(this)) {
            AudioPermissionHelper.requestRecordAudioPermission(Left(this))
            false
        } else {
            lingoRecorder.start(recordPath)
            true
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean =
            (volumeHelper?.dispatchKeyEvent(event) ?: false) || super.dispatchKeyEvent(event)

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        recordPath = AppFileHelper.createRecordFile().absolutePath

        voiceTestView.run {
            setDuration(MAX_RECORD_DURATION)
            eventCallBack = this@BaseVoiceTestActivity
            mUmsAction = this@BaseVoiceTestActivity
        }

        volumeHelper = VolumeAdjustHelper(this)
        volumeHelper?.bindVolumeBar()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == AudioPermissionHelper.RECORD_AUDIO_REQUEST_CODE) {
            // An empty result, as from a cancelled request, falls through to the denial branch.
            if (grantResults.isNotEmpty() && grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
                voiceTestView.currentStatus = VoiceTestStatusView.STATUS_RECORDING
                umsAction(UmsAction.CLICK_PERMISSION_CHOICE, Pair("agree", "1"))
            } else {
                ToastUtils.showMessage("您已禁止录音权限，无法正常录音")
                umsAction(UmsAction.CLICK_PERMISSION_CHOICE, Pair("agree", "0"))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        lingoAudioPlayer.addListener(playerListener)
    }

    override fun onStart() {
        super.onStart()
        isVisibleToUser = true
    }

    override fun onStop() {
        super.onStop()
        // Clearing visibility makes later recorder error callbacks and playMyAudioEvent leave the
        // view alone; recording and playback are then stopped and the view is reset to idle.
        isVisibleToUser = false
        lingoRecorder.stop()
        lingoAudioPlayer.removeListener(playerListener)
        lingoAudioPlayer.stop()
        voiceTestView.currentStatus = VoiceTestStatusView.STATUS_IDLE
    }

    override fun onDestroy() {
        // Because the player is lazy, touching it here creates one if it was never used.
        lingoAudioPlayer.release()
        super.onDestroy()
    }

    override fun playMyAudioEvent(): Boolean {
        // The recorded file is played only while the activity is started; otherwise false is
        // returned.
        if (isVisibleToUser) {
            lingoAudioPlayer.play(Uri.parse(recordPath), true, 0L)
            return true
        }
        return false
    }

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon().centerTitle("耳麦试音")
    }

}
