/*
 * Base fragment for questions answered by speaking: it records the learner's voice while a score
 * processor, registered on the recorder, scores the audio. startRecord checks the record
 * permission, wires a fresh processor to a success callback, records into a new file and logs a
 * start event. stopLingoRecord then stops recording and arms a timeout. Record failures, timeouts
 * and hiding the screen detach the processor's callback and cancel pending timeouts. Errors go
 * through doOnAlgorithmError, which hides loading, shows a dialog and logs the event, while
 * subclasses supply rendLoadingUI and may override the success, permission and dialog hooks.
 */
package com.liulishuo.kion.module.question.base

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.annotation.CallSuper
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.kion.base.misc.ToastUtils
import com.liulishuo.kion.module.question.base.assignment.BaseAssignmentQuestionFragment
import com.liulishuo.kion.module.question.base.booster.bank.BoosterQuestionBankFragment
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo
import com.liulishuo.kion.module.question.base.check.AnswerValidator
import com.liulishuo.kion.module.question.base.check.IQuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.util.AudioPermissionHelper
import com.liulishuo.kion.util.algorithm.AlgorithmScoreAudioProcessor
import com.liulishuo.kion.module.question.base.AlgorithmScoreCallback
import com.liulishuo.kion.util.dialog.AlgorithmErrorDialog
import com.liulishuo.kion.util.error.KionError
import com.liulishuo.kion.util.audio.AudioInputChecker
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.ThanosEventReporter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

abstract class BaseAlgorithmQuestionV2Fragment<Q : IQuestionVo, A : AnswerValidator> : BaseQuestionV2Fragment<Q, A>() {

    companion object {
        // seconds to wait for the algorithm score before reporting a timeout
        const val TIMEOUT_SECONDS = 20L
        // key under which the score processor is registered on the recorder
        const val SCORE_KEY = "score"

        /** This class's own invisible handling (playback, recorder, score wait stopped), without what subclasses add to it. */
        fun doOnSupportInvisibleFor(fragment: BaseAlgorithmQuestionV2Fragment<*, *>) {
            // Calls no doOnSupportInvisible override, so only the playback stop and the private
            // stop below run for the given fragment.
            fragment.lingoAudioPlayer.stop()
            fragment.stopRecordAndScore()
        }
    }

    /**
     * Absolute path of the file made for the latest recording; empty until startRecord has created
     * one.
     */
    var recordWavPath = ""
    var algorithmErrorDialog: Dialog? = null
    /**
     * Holds pending timeout timers; clear() disposes them so none fires after a stop or a record
     * error.
     */
    private val algorithmTimeOutCompositeDisposable = CompositeDisposable()
    /**
     * Request id of the processor from the latest startRecord, used when a record error is
     * reported.
     */
    private var algorithmRequestId = ""
    /**
     * Kept only so its callback can be detached later; replaced on each startRecord and never
     * reset to null here.
     */
    private var currentAudioProcessor: AlgorithmScoreAudioProcessor? = null

    // reports a record error when recording failed without producing any audio
    private class RecordResultListener(private val fragment: BaseAlgorithmQuestionV2Fragment<*, *>) : LingoRecorder.c_2 {
        override fun a(e: Throwable?, result: LingoRecorder.c_2.a_2) {
            // Continues only when an error is present and neither of the two result checks passes.
            if (e == null || result.ch() > 0 || AppFileHelper.allFilesExist(result.VM())) {
                return
            }
            // Detaches the callback, cancels the timeout and hides loading before reporting a
            // record error.
            fragment.clearAlgorithmCallback()
            fragment.stopAlgorithmScoreAudioProcessor()
            fragment.doOnAlgorithmError(requestId = fragment.algorithmRequestId,
                    error = KionError.AssignmentError.AlgorithmRecordError(e))
        }
    }

    private class AlgorithmTimeoutConsumer(private val fragment: BaseAlgorithmQuestionV2Fragment<*, *>,
                                           private val requestId: String) : Consumer<Long> {
        override fun accept(t: Long) {
            // Runs on the main thread once the timer fires; it detaches the callback, then reports
            // a net error under the request id captured when the timer started.
            fragment.clearAlgorithmCallback()
            fragment.doOnAlgorithmError(requestId = requestId,
                    error = KionError.AssignmentError.AlgorithmNetError(Throwable("alg timeOut more than $TIMEOUT_SECONDS")))
        }
    }

    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        // Subclasses overriding initView must call super, or record errors are never reported.
        lingoRecorder.a(RecordResultListener(this))
    }

    @CallSuper
    override fun doOnSupportInvisible() {
        super.doOnSupportInvisible()
        stopRecordAndScore()
    }

    private fun stopRecordAndScore() {
        // With no parent, parentFragment?.isVisible is null, which is not false, so stopping goes
        // ahead; only a parent that is present but hidden skips it.
        if (parentFragment?.isVisible == false) {
            return
        }
        // Stops the recorder, then detaches the callback, then cancels the timeout and hides
        // loading.
        lingoRecorder.stop()
        clearAlgorithmCallback()
        stopAlgorithmScoreAudioProcessor()
    }

    private fun checkRecordAudioPermission(): Boolean {
        val isRecordAudioPermitted = AudioInputChecker.isRecordAudioPermitted(_mActivity)
        if (isRecordAudioPermitted) {
            return true
        }
        // From API 23 the permission is requested at run time and the answer arrives in
        // onRequestPermissionsResult; older versions only show a toast. Either way false is
        // returned, so startRecord stops without recording.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
            requestPermissions(permissions, AudioPermissionHelper.RECORD_AUDIO_REQUEST_CODE)
        } else {
            ToastUtils.showMessage("您已禁止录音权限，无法正常录音")
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            AudioPermissionHelper.RECORD_AUDIO_REQUEST_CODE -> {
                // An empty grantResults, as when the request is interrupted, counts as a denial;
                // other request codes are ignored.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onRecordAudioPermissionGranted()
                } else {
                    ToastUtils.showMessage("您已禁止录音权限，无法正常录音")
                }
            }
        }
    }

    /**
     * Hook called after the record permission is granted; empty by default, so recording does not
     * start again on its own.
     */
    open fun onRecordAudioPermissionGranted() {
    }

    private fun clearAlgorithmCallback() {
        // Only the latest processor is touched; earlier ones keep whatever callback they had.
        currentAudioProcessor?.algorithmCallback = null
    }

    @CallSuper
    open fun doOnAlgorithmError(requestId: String, error: KionError.AssignmentError) {
        rendLoadingUI(false)
        AlgorithmErrorDialog.showAlgorithmErrorDialog(_mActivity, error) {
            doOnClickAlgorithmErrorDialog()
        }
        // Only assignment and booster fragments log the error; any other subclass just shows the
        // dialog.
        if (this is BaseAssignmentQuestionFragment<*, *>) {
            ThanosEventReporter.reportAssignment(
                    ThanosEventEnum.AlgorithmError,
                    studentAssignmentId, questionId, requestId, throwable = error
            )
        } else if (this is BoosterQuestionBankFragment<*, *>) {
            ThanosEventReporter.reportBooster(
                    ThanosEventEnum.AlgorithmError,
                    studentShsebpId, questionId, requestId, throwable = error
            )
        }
    }

    open fun doOnClickAlgorithmErrorDialog() {
    }

    private fun startAlgorithmScoreCountDownTimer(requestId: String) {
        // A single tick after TIMEOUT_SECONDS (20), awaited on the io scheduler and delivered on
        // the main thread because the consumer updates UI. Each stopLingoRecord call adds another
        // timer.
        val countDownDisposable = io.reactivex.Observable.timer(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(AlgorithmTimeoutConsumer(this, requestId)
                )
        algorithmTimeOutCompositeDisposable.add(countDownDisposable)
    }

    private fun stopAlgorithmScoreAudioProcessor() {
        // Shared by every stop and error path, so loading is hidden even when no timer was
        // pending.
        rendLoadingUI(false)
        algorithmTimeOutCompositeDisposable.clear()
    }

    fun startRecordCommon(commonAlgoVo: CommonAlgoVo) {
        // Default success path: forwards the result to the doOnAlgorithmSucceed hook.
        startRecord(commonAlgoVo, AlgorithmScoreAudioProcessor.create(commonAlgoVo)) { requestId, baseAlgorithmVo, scoreResponseBase64 ->
            doOnAlgorithmSucceed(
                    requestId,
                    baseAlgorithmVo, scoreResponseBase64
            )
        }
    }

    fun startRecordCommon(
            commonAlgoVo: CommonAlgoVo,
            onAlgorithmSucceed: ((requestId: String, baseAlgorithmVo: BaseAlgorithmVo,
                                  scoreResponseBase64: String) -> Unit)
    ) {
        startRecord(commonAlgoVo, AlgorithmScoreAudioProcessor.create(commonAlgoVo), onAlgorithmSucceed)
    }

    internal fun startRecord(baseAudioQuestionPartVo: BaseAlgorithmVo,
                            audioProcessor: AlgorithmScoreAudioProcessor,
                            onAlgorithmSucceed: ((requestId: String, baseAlgorithmVo: BaseAlgorithmVo,
                                                  scoreResponseBase64: String) -> Unit)) {
        // Playback stops before the permission check, so it stops even when recording does not
        // start.
        lingoAudioPlayer.stop()
        if (!checkRecordAudioPermission()) {
            return
        }
        // The callback is set before the processor is registered, so it is in place before any
        // audio reaches the processor.
        audioProcessor.algorithmCallback = AlgorithmScoreCallback(this, onAlgorithmSucceed)
        algorithmRequestId = audioProcessor.getRequestId()
        currentAudioProcessor = audioProcessor
        // Drops the processor an earlier recording registered under SCORE_KEY before adding this
        // one.
        lingoRecorder.remove(SCORE_KEY)
        lingoRecorder.a(SCORE_KEY, audioProcessor)
        val lingoRecorder = lingoRecorder
        val recordFilePath = createAudioRecordFile()
        // The vo gets the same path as recordWavPath, set before recording starts.
        baseAudioQuestionPartVo.recordAudioFilePath = recordFilePath
        lingoRecorder.start(recordFilePath)

        if (this is BaseAssignmentQuestionFragment<*, *>) {
            ThanosEventReporter.reportAssignment(
                    ThanosEventEnum.AlgorithmStartRecord,
                    studentAssignmentId, questionId
            )
        } else if (this is BoosterQuestionBankFragment<*, *>) {
            ThanosEventReporter.reportBooster(
                    ThanosEventEnum.AlgorithmStartRecord,
                    studentShsebpId, questionId
            )
        }
    }

    private fun createAudioRecordFile(): String {
        // Each call creates a new file and overwrites recordWavPath.
        recordWavPath = AppFileHelper.createRecordFile().absolutePath
        return recordWavPath
    }

    /**
     * Every stop and error path calls this with false.
     */
    abstract fun rendLoadingUI(isShow: Boolean)

    /**
     * Default does nothing; reached only through the startRecordCommon overload that takes no
     * callback.
     */
    open fun doOnAlgorithmSucceed(requestId: String, audioQuestionPartVo: BaseAlgorithmVo,
                                  scoreResponseBase64: String) {
    }

    @CallSuper
    open fun stopLingoRecord() {
        lingoRecorder.stop()
        // The timer starts only after recording stops, so the 20 seconds cover the wait for the
        // score, under the request id of the latest startRecord.
        startAlgorithmScoreCountDownTimer(algorithmRequestId)
    }
}
