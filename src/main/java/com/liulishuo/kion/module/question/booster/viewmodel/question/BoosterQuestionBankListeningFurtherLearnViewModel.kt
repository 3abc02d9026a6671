/*
 * Loads, downloads assets for, and submits answers to follow-up listening questions in a view
 * model. downloadResource either fetches the questions from BoosterService behind a loading dialog
 * or uses a response passed in. Either way it stores the response in questionsResp and then hands
 * it to downloadAssets. downloadAssets queues every audio and picture asset into one okdownload
 * context, which onCleared stops. submitAnswer uploads audio first only when some part answer
 * holds audio, then submits. Disposables are kept in compositeDisposable.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import android.content.Context
import com.liulishuo.kion.base.viewmodel.BaseViewModel
import com.liulishuo.kion.data.MockDataManager
import com.liulishuo.kion.data.server.assignment.question.BoosterListeningFurtherLearnQuestionTypeEnum
import com.liulishuo.kion.data.server.booster.assignment.BoosterBankListeningBizKindEnum
import com.liulishuo.kion.data.server.booster.assignment.BoosterBankListeningFurtherLearnQuestionsResp
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnAnsweredReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.BoosterListeningFurtherLearnSubmitAnswerResp
import com.liulishuo.kion.assignment.audio.QuestionAssets
import com.liulishuo.kion.network.service.BoosterService
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.kion.util.eventbus.EventBusPoster
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * <p>
 *  Booster题库 - 听力练习 - 进阶题目
 */
class BoosterQuestionBankListeningFurtherLearnViewModel : BaseViewModel(), QuestionAssets {

    /**
     * Readable from outside but set only inside this module, by downloadResource or by the
     * consumers that receive it.
     */
    var questionsResp: BoosterBankListeningFurtherLearnQuestionsResp? = null
        internal set

    /**
     * Holds the download context started by downloadAssets, so onCleared can stop it; it stays
     * null when there was nothing to download.
     */
    private var downloadTask: DownloadContext? = null
    internal var loading = false
    /**
     * submitAnswer returns at once while this is true, so a second tap cannot send a duplicate
     * submission; this file only ever sets it to true.
     */
    internal var submitting = false


    override fun onCleared() {
        super.onCleared()
        downloadTask?.stop()
    }


    fun loadQuestions(questionTypeEnum: BoosterListeningFurtherLearnQuestionTypeEnum,
                      progressBlock: (progress: Int) -> Unit,
                      succeedBlock: (resp: BoosterBankListeningFurtherLearnQuestionsResp) -> Unit,
                      errorBlock: (Throwable) -> Unit
    ) {
        loading = true
        // Questions come from MockDataManager here, not BoosterService. Results are delivered on
        // the main thread to FurtherLearnQuestionsConsumer, which gets this view model and the
        // three blocks.
        val subscribe = MockDataManager.getBoosterListeningFuttherLearnQuestions(questionTypeEnum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FurtherLearnQuestionsConsumer(this, progressBlock, succeedBlock, errorBlock), GenericErrorConsumer(errorBlock))
        compositeDisposable.add(subscribe)
    }

    fun downloadResource(context: Context,
                         resp: BoosterBankListeningFurtherLearnQuestionsResp?,
                         boosterBankListeningBizKindEnum: BoosterBankListeningBizKindEnum,
                         referredQuestionId: String,
                         progressBlock: (progress: Int) -> Unit,
                         succeedBlock: (resp: BoosterBankListeningFurtherLearnQuestionsResp) -> Unit,
                         errorBlock: (Throwable) -> Unit
    ) {
        // A null response means the questions still have to be fetched. The dialog is dismissed on
        // both the error path and the success path before downloading starts.
        if (resp == null) {
            val dialog = DialogUtil.getLoadingDialog(context).apply { show() }
            launch({ e ->
                dialog.dismiss()
                errorBlock(e)
            }) {
                val questionsResp = BoosterService.getBankListeningFurtherLearnQuestions(boosterBankListeningBizKindEnum.bizKind, referredQuestionId)
                // The qualified this is needed because the local val of the same name shadows the
                // property.
                questionsResp.also { this@BoosterQuestionBankListeningFurtherLearnViewModel.questionsResp = it }
                dialog.dismiss()
                downloadAssets(questionsResp, progressBlock, succeedBlock, errorBlock)
            }
        } else {
            questionsResp = resp
            downloadAssets(resp, progressBlock, succeedBlock, errorBlock)
        }
    }

    internal fun downloadAssets(resp: BoosterBankListeningFurtherLearnQuestionsResp,
                               progressBlock: (progress: Int) -> Unit,
                               succeedBlock: (resp: BoosterBankListeningFurtherLearnQuestionsResp) -> Unit,
                               errorBlock: (Throwable) -> Unit
    ) {
        // One queue set rooted at the user files dir collects a task per asset. Progress callbacks
        // come at most every 200 ms.
        AppFileHelper.getUserFilesDir().also { outputFile ->
            val downloadTasks = DownloadContext.QueueSet().setParentPathFile(outputFile).setMinIntervalMillisCallbackProcess(200).commit()
            // Step 1: prepare download tasks
            val urls = mutableListOf<Pair<String, String>>()
            resp.assignmentContent.assets?.apply {
                // Each asset becomes a url paired with a filename, and that filename is the name
                // saved under the user files dir.
                audioAssets?.forEach { (_, audioAssetBean) -> urls.add(audioAssetBean.url to audioAssetBean.filename) }
                pictureAssets?.forEach { (_, pictureAssetBean) ->
                    urls.add(adaptPicUrlForDownload(pictureAssetBean.url) to pictureAssetBean.filename)
                }
            }
            // Each pair becomes one bound task, saved as outputFile/filename.
            urls.forEach {
                downloadTasks.bind(DownloadTask.Builder(it.first, outputFile.absolutePath, it.second).Xd(true))
            }
            // Step 2: launch download tasks
            if (urls.isNotEmpty()) {
                // The listener is handed this view model, the url list, the blocks and resp.
                downloadTasks.setListener(FurtherLearnDownloadListener(this, urls, progressBlock, succeedBlock, resp, errorBlock))
                downloadTask = downloadTasks.build()
                // A null per-task listener leaves reporting to the context listener set above;
                // false starts the tasks in parallel, not one after another.
                downloadTask?.start(null, false)
            } else {
                // Nothing to download: progress is reported as complete at once, no download
                // context is built and the questions are ready.
                progressBlock(100)
                succeedBlock(resp)
            }
        }
    }

    fun submitAnswer(submitAnswerReq: BoosterListeningFurtherLearnSubmitAnswerReq,
                     succeedBlock: (resp: BoosterListeningFurtherLearnSubmitAnswerResp) -> Unit,
                     errorBlock: (Throwable) -> Unit
    ) {
        if (submitting) return
        submitting = true
        // The labeled break stops at the first audio answer. For example, with answers [q1: text,
        // q2: text, audio], the scan ends at q2's second part with the flag true.
        var uploadAudioFlag = false
        outer@for (questionAnswerBean in submitAnswerReq.answers) {
            for (partAnswerBean in questionAnswerBean.partAnswers) {
                if (partAnswerBean.singleAudioAnswer != null) {
                    uploadAudioFlag = true
                    break@outer
                }
            }
        }
        // Each chain starts from just one item, so switchMap has a single inner stream. Because
        // the upload mapper mutates answers in place, submitAnswerReq already carries the new
        // mp3Path values when SubmitAnswerMapper2 runs.
        val subscribe = (if (uploadAudioFlag) Observable.just(submitAnswerReq).switchMap(AnswerAudioUploadMapper)
        else Observable.just(submitAnswerReq))
                .switchMap(SubmitAnswerMapper2(this, submitAnswerReq))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(HideLoadingAction(this))
                .subscribe(SucceedConsumer(succeedBlock), ErrorConsumer(errorBlock))
        compositeDisposable.add(subscribe)
    }

    fun allQuestionFinished(referredQuestionId: String) {
        launch {
            // The event is posted only after this call returns. If the call throws, the rest of
            // the block is skipped and no event is posted.
            BoosterService.getListeningFurtherLearnAnswered(BoosterListeningFurtherLearnAnsweredReq(BoosterBankListeningBizKindEnum.FURTHER_LEARNING.bizKind, referredQuestionId))
            EventBusPoster.postBoosterListeningAnswered()
        }
    }

}
