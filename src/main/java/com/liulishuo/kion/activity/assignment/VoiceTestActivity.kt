/*
 * Runs a headset and microphone check before an assignment: the user records up to 15 seconds of
 * audio into a cache WAV file and plays it back, then moves on to the assignment screen.
 * VoiceTestStatusView drives the flow through the EventCallBack methods this activity implements,
 * and the activity reports back by calling setCurrentStatus and startPlay on the view. Recorder
 * and player listeners push volume, stop and playback-start events back to the view. The
 * mIsVisibleToUser flag is set in onStart and cleared in onStop. It gates playback and the status
 * change after a recording stops, and onStop stops both recorder and player and resets the view.
 */
package com.liulishuo.kion.activity.assignment

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.KeyEvent
import com.liulishuo.brick.util.StorageUtils
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.engzo.lingorecorder.volume.OnVolumeListener
import com.liulishuo.kion.ApplicationHolder
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.VoiceTestStatusView
import com.liulishuo.kion.fragment.subject.BaseSubjectFragment
import com.liulishuo.kion.util.PermissionHelper
import com.liulishuo.kion.util.VolumeAdjustHelper
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.russell.internal.ActivityRef
import java.io.File

/**
 * @Description 耳麦测试
 */
class VoiceTestActivity : BaseActivity(), VoiceTestStatusView.EventCallBack {

    companion object {

        /**
         * Extra keys shared by launch and parseIntent, so the two must stay in step.
         */
        private const val KEY_ASSIGNMENT_ID = "assignmentId"
        private const val KEY_ANSWER_COUNT = "answerCount"

        //录音时长常量
        private const val DURATION_RECORD = 15000L

        /**
         * Packs the assignment id and answer count into the intent; parseIntent reads them back
         * and forwards them to AssignmentSimulationTestActivity in jumpToAssignmentActivity.
         */
        fun launch(context: Context, assignmentId: String? = "", answerCount: Int? = 0) {
            val intent = Intent(context, VoiceTestActivity::class.java)
            intent.putExtra(KEY_ASSIGNMENT_ID, assignmentId)
            intent.putExtra(KEY_ANSWER_COUNT, answerCount)
            context.startActivity(intent)
        }

    }

    /**
     * 试音界面
     */
    private val mVoiceTestView by lazy {
        findViewById<VoiceTestStatusView>(R.id.view_voice_test)
    }

    /**
     * 录音工具类
     */
    private val mLingoRecorder = LingoRecorder()

    /**
     * 音频播放工具类
     */
    val mLingoAudioPlayer = LingoAudioPlayer(ApplicationHolder.getApplication())
    /**
     * 音频地址
     */
    private var mRecordPath = ""
    /**
     * 卷id
     */
    private var mAssignmentId = ""

    /**
     * 音量调节相关
     */
    private var mVolumeHelper: VolumeAdjustHelper? = null
    private var answerCount  = 0

    private var mIsVisibleToUser = false

    /**
     * Runs at construction, before any lifecycle callback, so the recorder is set up before
     * startRecordAudioEvent can be reached; 16000 Hz, one channel and 16 bits come to 32000 bytes
     * per second, about 480000 bytes of samples for a full 15000 ms take.
     */
    init {
        mLingoRecorder.sampleRate(16000)
        mLingoRecorder.channels(1)
        mLingoRecorder.bitsPerSample(16)
        mLingoRecorder.setOnRecordStopListener(object : LingoRecorder.OnRecordStopListener {
            override fun onRecordStop(error: Throwable?, result: LingoRecorder.OnRecordStopListener.Result?) {
                // A stop triggered from onStop arrives after the flag was cleared, so the view is
                // not moved to status 2 there; onStop resets it to 0 instead.
                if (mIsVisibleToUser) {
                    mVoiceTestView.setCurrentStatus(2)
                }
            }
        })
        mLingoRecorder.setOnVolumeListener(object : OnVolumeListener {
            override fun onVolume(rmpMax: Double) {
                mVoiceTestView.updateVolume(rmpMax)
            }
        })
    }

    override val layoutResId: Int
        get() = R.layout.activity_voice_test

    override fun parseIntent(intent: Intent) {
        // A missing id falls back to an empty string, keeping mAssignmentId non-null for the page
        // params and the next launch.
        mAssignmentId = intent.getStringExtra(KEY_ASSIGNMENT_ID) ?: ""
        answerCount = intent.getIntExtra(KEY_ANSWER_COUNT, 0)
    }

    override fun initToolbar() {
        toolbarLayout?.let {
            it.initDefault()?.let {
                it.setTitle("耳麦试音")
            }
        }
    }

    override fun initView() {
        val originFileDir = StorageUtils.getCacheDirectory(this).absolutePath
        // The file name is built from the current milliseconds once per initView, so every take in
        // this screen overwrites the same file, and playMyAudioEvent reads that same path.
        mRecordPath = File(originFileDir, String.format("%s.wav", System.currentTimeMillis())).absolutePath
        mLingoAudioPlayer.addEventListener(PlaybackListener())

        //视图相关
        mVoiceTestView.setDuration(DURATION_RECORD)
        mVoiceTestView.setEventCallBack(this)
        // The activity serves both as the view's event callback and as its tracking-action
        // handler.
        mVoiceTestView.setMUmsAction(this)

        mVolumeHelper = VolumeAdjustHelper(this)
        mVolumeHelper?.init()
    }

    override fun initData() {

    }

    override fun playMyAudioEvent() : Boolean {
        // Returns false when the screen is not visible, so the view learns that playback did not
        // start.
        if (mIsVisibleToUser) {
            mLingoAudioPlayer.play(Uri.parse(mRecordPath), true, 0L)
            return true
        }
        return false
    }

    override fun startRecordAudioEvent() : Boolean {
        // When permission still has to be asked, recording is skipped and false is returned; the
        // outcome arrives later in onRequestPermissionsResult.
        if (PermissionHelper.shouldRequestPermission(this)) {
            PermissionHelper.requestPermission(ActivityRef.of(this))
            return false
        }
        mLingoRecorder.start(mRecordPath)
        return true
    }

    override fun stopRecordAudioEvent() : Boolean {
        mLingoRecorder.stop()
        return true
    }

    override fun stopPlayAudioEvent() {
        mLingoAudioPlayer.stop()
    }

    /**
     * The test screen is finished right after launching the assignment, so going back does not
     * return here; the transition is set after finish.
     */
    override fun jumpToAssignmentActivity() {
        AssignmentSimulationTestActivity.launch(this, mAssignmentId, answerCount)
        finish()
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out)
    }

    override fun onStart() {
        super.onStart()
        mIsVisibleToUser = true
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_VOICE_TEST
    }

    override fun umsInitPageParams(): Map<String, String>? {
        return mapOf("assignment_id" to mAssignmentId)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // The volume helper gets the key first, and super is only called when the helper does not
        // consume it; before initView the helper is null, which counts as not consumed.
        val dispatch = mVolumeHelper ?.dispatchKeyEvent(event) ?: false
        return dispatch || super.dispatchKeyEvent(event)
    }

    override fun onStop() {
        super.onStop()
        mIsVisibleToUser = false
        // Leaving the screen halts any running take or playback so neither keeps the file busy,
        // and the view returns to status 0.
        mLingoRecorder.stop()
        mLingoAudioPlayer.stop()
        mVoiceTestView.setCurrentStatus(0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 123 is handled; an empty grantResults, as on a cancelled dialog, is
        // logged as agree 0 just like a denial.
        if (requestCode == 123) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mVoiceTestView.setCurrentStatus(1)
                umsAction(UmsAction.CLICK_PERMISSION_CHOICE, arrayOf(Pair("agree", "1")))
            } else {
                umsAction(UmsAction.CLICK_PERMISSION_CHOICE, arrayOf(Pair("agree", "0")))
            }
        }
    }

    /**
     * Inner so it can reach mVoiceTestView; only the start of playback is forwarded to the view,
     * while complete and pause are ignored.
     */
    inner class PlaybackListener : BaseSubjectFragment.DefaultEventListener() {

        override fun onPlayStart() {
            mVoiceTestView.startPlay()
        }

        override fun onPlayComplete() {

        }

        override fun onPlayPause() {

        }
    }
}
