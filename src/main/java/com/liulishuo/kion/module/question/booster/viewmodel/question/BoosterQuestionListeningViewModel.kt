/*
 * Loads booster listening questions, downloads their audio and picture assets into the user files
 * directory, then submits answers and fetches reports for them. The main path is
 * loadQuestionsWithDialog: it fetches the questions, stores them in questionsResp, and hands them
 * to downloadResources, which queues each asset as an okdownload task and reports progress and
 * success through the caller's blocks. When those resources are ready, loadFurtherLearnQuestions
 * fetches follow-up questions into furtherLearnResp and downloads their assets the same way. Rx
 * subscriptions are added to compositeDisposable and deliver results on the main thread.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import android.content.Context
import com.liulishuo.kion.assignment.audio.QuestionAssets
import com.liulishuo.kion.base.viewmodel.BaseViewModel
import com.liulishuo.kion.data.MockDataManager
import com.liulishuo.kion.data.server.assignment.question.BoosterQuestionTypeEnum
import com.liulishuo.kion.data.server.booster.assignment.AnswerSelectionRuleEnum
import com.liulishuo.kion.data.server.booster.assignment.BoosterBankListeningBizKindEnum
import com.liulishuo.kion.data.server.booster.assignment.BoosterBankListeningFurtherLearnQuestionsResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningReportResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterQuestionsResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterSubmitAnswerResp
import com.liulishuo.kion.data.server.booster.assignment.QuestionReportResp
import com.liulishuo.kion.network.service.BoosterService
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class BoosterQuestionListeningViewModel : BaseViewModel(), QuestionAssets {

    /**
     * Holds only the context built by downloadResources, so onCleared can stop it; the
     * further-learning download context is never stored here.
     */
    private var downloadTask: DownloadContext? = null

    /**
     * Written by loadQuestionsWithDialog once the question request returns, before any asset
     * download starts.
     */
    var questionsResp: BoosterQuestionsResp? = null
        internal set

    /**
     * Set back to null when a new further-learning request starts, so readers see null until the
     * new response arrives.
     */
    var furtherLearnResp: BoosterBankListeningFurtherLearnQuestionsResp? = null

    internal var isSubmitting = false
    internal var isLoadingLr = false

    /**
     * Updated only when loadQuestionsWithDialog runs with showFeedBack set.
     */
    var lastQuestionId = ""

    override fun onCleared() {
        super.onCleared()
        downloadTask?.stop()
    }

    /**
     * Called after the main questions' resources finish downloading, with the same questionId.
     */
    fun loadFurtherLearnQuestions(referredQuestionId: String) {
        furtherLearnResp = null
        launch {
            val resp = BoosterService.getBankListeningFurtherLearnQuestions(
                bizKind = BoosterBankListeningBizKindEnum.FURTHER_LEARNING.bizKind,
                referredQuestionId = referredQuestionId
            )
            furtherLearnResp = resp
            downloadFurtherResources(resp)
        }
    }

    /**
     * Collects (url, filename) pairs from the audio assets and then the picture assets, with
     * picture URLs first passed through adaptPicUrlForDownload. For example, two audio assets and
     * one picture give three tasks. Every task saves into the user files directory under its
     * asset's filename.
     */
    private fun downloadFurtherResources(resp: BoosterBankListeningFurtherLearnQuestionsResp) {
        val audioFileDir = AppFileHelper.getUserFilesDir()
        // okdownload throttles progress callbacks to at most one every 200 ms.
        val downloadTaskBuilder = DownloadContext.QueueSet()
            .setParentPathFile(audioFileDir)
            .setMinIntervalMillisCallbackProcess(200)
            .commit()
        val audioInfo = mutableListOf<Pair<String, String>>()
        val assets = resp.assignmentContent.assets
        assets?.audioAssets?.values?.also { list ->
            list.forEach {
                audioInfo.add(it.url to it.filename)
            }
        }
        assets?.pictureAssets?.values?.also { list ->
            list.forEach {
                audioInfo.add(adaptPicUrlForDownload(it.url) to it.filename)
            }
        }
        audioInfo.forEach {
            downloadTaskBuilder.bind(DownloadTask.Builder(it.first, audioFileDir.absolutePath, it.second).Xd(true))
        }
        // With no assets, no context is built and nothing is reported.
        if (audioInfo.isNotEmpty()) {
            downloadTaskBuilder.setListener(FurtherLearnDownloadLogger(this))
            // Passing false to start runs the bound tasks in parallel rather than one after
            // another; no per-task listener is given.
            downloadTaskBuilder.build()?.start(null, false)
        }
    }

    fun loadLrQuestions(
        questionTypeEnum: BoosterQuestionTypeEnum,
        progressBlock: (Int) -> Unit,
        succeedBlock: (BoosterQuestionsResp) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {
        // Set before subscribing; this class never resets it.
        isLoadingLr = true
        compositeDisposable.add(
            MockDataManager.getBoosterLrQuestions(questionTypeEnum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    QuestionLoadConsumer(this, progressBlock, succeedBlock, errorBlock),
                    QuestionErrorConsumer(errorBlock)
                )
        )
    }

    /**
     * Unlike loadQuestionsWithDialog, this does not store the response or show a dialog; the
     * consumers receive progressBlock, succeedBlock and errorBlock.
     */
    fun loadBoosterQuestions(
        questionId: String,
        pkgId: String,
        studentShsebpId: String,
        progressBlock: (Int) -> Unit,
        succeedBlock: (BoosterQuestionsResp) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {
        compositeDisposable.add(
            BoosterService.getBoosterQuestions(questionId, pkgId, studentShsebpId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    QuestionRetryConsumer(this, progressBlock, succeedBlock, errorBlock),
                    QuestionFailureConsumer(errorBlock)
                )
        )
    }

    fun loadQuestionsWithDialog(
        context: Context,
        questionId: String,
        pkgId: String,
        showFeedBack: Boolean,
        progressBlock: (Int) -> Unit,
        succeedBlock: (BoosterQuestionsResp) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {
        // The dialog is dismissed on both the error path and the success path. On success it
        // closes before the download starts, so download progress only reaches the caller through
        // progressBlock.
        val loadingDialog = DialogUtil.getLoadingDialog(context)
        loadingDialog.show()
        launch(
            {
                loadingDialog.dismiss()
                errorBlock(it)
            }
        ) {
            val response = BoosterService.getNeedToDoBoosterQuestions(questionId, pkgId)
            questionsResp = response
            if (showFeedBack) {
                lastQuestionId = questionId
            }
            loadingDialog.dismiss()
            // Further-learning questions are requested only after every main asset is downloaded,
            // and this happens before the caller's succeedBlock runs.
            downloadResources(response, progressBlock, {
                loadFurtherLearnQuestions(questionId)
                succeedBlock(it)
            }, errorBlock)
        }
    }

    internal fun downloadResources(
        resp: BoosterQuestionsResp,
        progressBlock: (Int) -> Unit,
        succeedBlock: (BoosterQuestionsResp) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {
        val audioFileDir = AppFileHelper.getUserFilesDir()
        val downloadTaskBuilder = DownloadContext.QueueSet()
            .setParentPathFile(audioFileDir)
            .setMinIntervalMillisCallbackProcess(200)
            .commit()
        val audioInfo = mutableListOf<Pair<String, String>>()
        val assets = resp.assignmentContent.assets
        assets?.audioAssets?.values?.also { list ->
            list.forEach {
                audioInfo.add(it.url to it.filename)
            }
        }
        assets?.pictureAssets?.values?.also { list ->
            list.forEach {
                audioInfo.add(adaptPicUrlForDownload(it.url) to it.filename)
            }
        }
        // Each task writes into the user files directory, named by the asset's filename.
        audioInfo.forEach {
            downloadTaskBuilder.bind(DownloadTask.Builder(it.first, audioFileDir.absolutePath, it.second).Xd(true))
        }
        // With nothing to download, progress 100 is reported and the questions are ready at once.
        if (audioInfo.isNotEmpty()) {
            downloadTaskBuilder.setListener(
                ResourceDownloadListener(this, audioInfo, progressBlock, succeedBlock, resp, errorBlock)
            )
            // Kept in downloadTask so onCleared can stop a download that is still running.
            downloadTask = downloadTaskBuilder.build()
            downloadTask?.start(null, false)
        } else {
            progressBlock(100)
            succeedBlock(resp)
        }
    }

    fun submitAnswers(
        submitAnswerReq: BoosterSubmitAnswerReq,
        succeedBlock: (BoosterSubmitAnswerResp) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {
        // A call made while a submission is in progress returns without calling either block.
        if (isSubmitting) {
            return
        }
        isSubmitting = true
        // Requests containing audio answers go through the upload step first
        var needUploader = false
        // needUploader becomes true if any part of any answer carries a single audio answer. The
        // labelled return only skips to the next part of the same answer.
        submitAnswerReq.answers.forEach { answer ->
            answer.partAnswers.forEach { answerPart ->
                if (answerPart.singleAudioAnswer != null) {
                    needUploader = true
                    return@forEach
                }
            }
        }
        // switchMap chains the steps, so with audio the request passes through AudioUploadMapper
        // and then SubmitAnswerMapper; without audio it goes straight to SubmitAnswerMapper.
        val observableSource =
            if (needUploader) {
                Observable.just(submitAnswerReq)
                    .switchMap(AudioUploadMapper)
            } else {
                Observable.just(submitAnswerReq)
            }.switchMap(SubmitAnswerMapper(this, submitAnswerReq))
        // doFinally runs DismissLoadingAction after success, error or disposal, and the consumers
        // run on the main thread.
        compositeDisposable.add(
            observableSource.observeOn(AndroidSchedulers.mainThread())
                .doFinally(DismissLoadingAction(this))
                .subscribe(
                    SubmitAnswerSuccessConsumer(submitAnswerReq, succeedBlock),
                    SubmitErrorConsumer(errorBlock)
                )
        )
    }

    fun getQuestionReport(
        studentShsebpId: String,
        questionId: String,
        onSucceedBlock: (QuestionReportResp) -> Unit
    ) {
        // The report is requested with the Nearest answer selection rule, and only a success
        // consumer is subscribed.
        compositeDisposable.add(
            BoosterService.getQuestionReport(
                studentShsebpId,
                questionId,
                AnswerSelectionRuleEnum.Nearest
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QuestionReportConsumer(onSucceedBlock))
        )
    }

    fun getListeningReport(
        questionId: String,
        onErrorBlock: (Throwable) -> Unit,
        onSucceedBlock: (BoosterListeningReportResp) -> Unit
    ) {
        // onErrorBlock is given to launch as its error handler; onSucceedBlock receives the
        // response.
        launch(onErrorBlock) {
            val rep = BoosterService.getListeningReport(questionId)
            onSucceedBlock(rep)
        }
    }
}
