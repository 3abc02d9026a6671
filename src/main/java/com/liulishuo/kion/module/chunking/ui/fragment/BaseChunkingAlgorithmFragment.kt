/*
 * Shared base for fragments that record a read-aloud attempt and have it scored by an
 * AlgorithmScoreAudioProcessor. startRecordReadAloud stops playback and checks the microphone
 * permission. It then gives the processor an AlgorithmScoreListener, stores its request id and
 * starts recording into a fresh file. stopLingoRecord stops the recorder and starts a 20-second
 * timeout. A fired timeout, a recorder error or hiding the page each take the listener off the
 * current processor, and the last two also dispose pending timeouts. Only the most recent
 * processor is kept.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.base.BaseApplication
import com.liulishuo.kion.base.baseui.fragment.BaseFragment
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.module.question.assignment.viewmodel.IAssignmentAudioUri
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudChunkAlgoVo
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.util.AudioPermissionHelper
import com.liulishuo.kion.util.MediaUtils
import com.liulishuo.kion.util.algorithm.AlgorithmScoreAudioProcessor
import com.liulishuo.kion.util.dialog.AlgorithmErrorDialog
import com.liulishuo.kion.util.error.KionError
import com.liulishuo.kion.util.recorder.RecorderFactory
import com.liulishuo.lingoplayer.LingoAudioPlayer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

abstract class BaseChunkingAlgorithmFragment : BaseFragment(), IAssignmentAudioUri {
    abstract fun getQuestionId(): String

    /**
     * One recorder per fragment; initView hands it the error callback and startRecord hands it
     * each new processor under SCORE_KEY.
     */
    val lingoRecorder: LingoRecorder = RecorderFactory.createRecorder()

    val lingoAudioPlayer: LingoAudioPlayer by lazy { LingoAudioPlayer(BaseApplication.application) }


    open fun onRecordAudioPermissionGranted() {}

    /**
     * clearAlgorithmCallback only reaches this processor; a processor replaced by a later
     * startRecord keeps its listener.
     */
    private var currentAudioProcessor: AlgorithmScoreAudioProcessor? = null

    /**
     * Empty until the first recording, then replaced by each new file's path.
     */
    var recordWavPath = ""

    /**
     * Set in startRecord and read later by stopLingoRecord to tag the timeout and by
     * RecorderErrorCallback when it reports.
     */
    internal var algorithmRequestId = ""

    /**
     * CompositeDisposable.clear disposes the timers but, unlike dispose, leaves the container
     * usable for later adds.
     */
    private var algorithmTimeOutCompositeDisposable: CompositeDisposable = CompositeDisposable()


    /**
     * Returns false while the permission is missing and asks for it; the answer comes to
     * onRequestPermissionsResult, which calls onRecordAudioPermissionGranted so a subclass can
     * start again.
     */
    private fun checkRecordAudioPermission(): Boolean {
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        val enable = ContextCompat.checkSelfPermission(_mActivity, Manifest.permission.RECORD_AUDIO) == PERMISSION_GRANTED
        if (!enable) {
            requestPermissions(permissions, AudioPermissionHelper.RECORD_AUDIO_REQUEST_CODE)
        }
        return enable
    }


    internal fun clearAlgorithmCallback() {
        currentAudioProcessor?.algorithmCallback = null
    }


    internal fun cancelAlgorithmTimeout() {
        algorithmTimeOutCompositeDisposable.clear()

    }

    //获取音频文件时长
    fun getAudioDurationFromFile(audioFilePath: String?): Long {
        // A null path becomes an empty string before the lookup, and a null duration is returned
        // as 0.
        val duration = MediaUtils.getFileDuration(audioFilePath ?: "")
        return duration ?: 0
    }

    companion object {
        const val SCORE_KEY = "score"
        const val TIMEOUT_SECONDS = 20L

    }


    /**
     * Each call adds an independent timer; older pending timers keep running until
     * cancelAlgorithmTimeout clears them.
     */
    private fun startAlgorithmScoreCountDownTimer(requestId: String) {

        //如果 20 秒还没有回调，代表请求出错了
        val disposable = Observable.timer(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AlgorithmTimeoutConsumer(this, requestId))
        algorithmTimeOutCompositeDisposable.add(disposable)
    }

    private fun createAudioRecordFile(): String {
        val destFile = AppFileHelper.createRecordFile()
        recordWavPath = destFile.absolutePath
        return recordWavPath
    }


    /**
     * Playback and recording stop first, then the listener and timeouts are dropped so no score or
     * timeout reaches a hidden page, and only then does the subclass hook run.
     */
    @CallSuper
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        lingoAudioPlayer.stop()
        lingoRecorder.stop()
        clearAlgorithmCallback()
        cancelAlgorithmTimeout()
        onStopChunking()
    }


    override fun onDestroy() {
        // The player is released before super.onDestroy.
        lingoAudioPlayer.release()
        super.onDestroy()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        onSentenceResume()
    }

    /**
     * The chunking flow stops when the page is hidden and picks its sentence up again when shown.
     */
    @CallSuper
    open fun onStopChunking() {}

    @CallSuper
    open fun onSentenceResume() {}

    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        // Subclasses overriding initView must call super, or recorder errors are never passed to
        // this fragment.
        lingoRecorder.a(RecorderErrorCallback(this))
    }


    /**
     * 录音权限申请
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == AudioPermissionHelper.RECORD_AUDIO_REQUEST_CODE) {
            // Only the first entry is read because a single permission is requested; empty
            // results, as from a cancelled request, count as a denial and close the activity.
            if (grantResults.isNotEmpty() && grantResults[0] == PERMISSION_GRANTED) {
                onRecordAudioPermissionGranted()
            } else {
                ToastUtils.showMessage("您已禁止录音权限，无法正常录音")
                _mActivity.finish()
            }
        }
    }


    fun startRecordReadAloud(readAloud: ReadAloudSentenceAlgoVo, onAlgorithmSucceed: (requestId: String, baseAlgorithmVo: BaseAlgorithmVo, scoreResponseBase64: String) -> Unit) {
        startRecord(readAloud, AlgorithmScoreAudioProcessor.create(readAloud), onAlgorithmSucceed)
    }

    fun startRecordReadAloud(readAloud: ReadAloudChunkAlgoVo, onAlgorithmSucceed: (requestId: String, baseAlgorithmVo: BaseAlgorithmVo, scoreResponseBase64: String) -> Unit) {
        startRecord(readAloud, AlgorithmScoreAudioProcessor.create(readAloud), onAlgorithmSucceed)
    }

    private fun startRecord(readAloud: BaseAlgorithmVo, audioProcessor: AlgorithmScoreAudioProcessor, onAlgorithmSucceed: (requestId: String, audioQuestionPartVo: BaseAlgorithmVo, scoreResponseBase64: String) -> Unit) {
        lingoAudioPlayer.stop()
        // Without the permission nothing changes: no listener, request id or file is set up.
        if (checkRecordAudioPermission()) {
            // The listener and request id are set before recording starts, so the id matches what
            // the timeout and error paths report.
            audioProcessor.algorithmCallback =
                    AlgorithmScoreListener(this@BaseChunkingAlgorithmFragment, onAlgorithmSucceed)
            algorithmRequestId = audioProcessor.getRequestId()
            currentAudioProcessor = audioProcessor
            // The SCORE_KEY entry is removed before the new processor is added under the same key.
            lingoRecorder.remove(SCORE_KEY)
            lingoRecorder.a(SCORE_KEY, audioProcessor)
            // The same new file path is written to recordWavPath and to
            // readAloud.recordAudioFilePath.
            lingoRecorder.start(createAudioRecordFile().also {
                readAloud.recordAudioFilePath = it
            })
        }
    }


    @CallSuper
    open fun doOnAlgorithmError(requestId: String, error: KionError.AssignmentError) {
        // requestId is unused here; a tap on the dialog is forwarded to
        // doOnClickAlgorithmErrorDialog.
        AlgorithmErrorDialog.showAlgorithmErrorDialog(_mActivity, error) {
            doOnClickAlgorithmErrorDialog()
        }
    }

    abstract fun doOnClickAlgorithmErrorDialog()
    abstract fun showLoadingUI()

    @CallSuper
    open fun stopLingoRecord() {
        lingoRecorder.stop()
        // The timeout is tagged with algorithmRequestId as it stands at stop time; an override
        // that skips super starts no timeout.
        startAlgorithmScoreCountDownTimer(algorithmRequestId)
    }


}
