/*
 * Fetches a question paper together with its redo record from one of three sources: mock
 * simulation questions, a filtered student assignment, or the initial pretest. It then downloads
 * every audio and picture asset before handing the paper to succeedBlock. Every load method checks
 * questionPair first and, when it is set, skips the network and goes straight to downloadAssets.
 * The network results reach consumer classes that are given this view model and the three blocks,
 * and every subscription goes into compositeDisposable. saveAnswerToCache later reads the redo id
 * out of questionPair, and onCleared stops the last download queue.
 */
package com.liulishuo.kion.module.question.booster.viewmodel.question

import android.content.Context
import com.liulishuo.kion.assignment.async.AssignmentAsyncTask
import com.liulishuo.kion.assignment.audio.QuestionAssets
import com.liulishuo.kion.base.viewmodel.BaseViewModel
import com.liulishuo.kion.data.MockDataManager
import com.liulishuo.kion.data.server.assignment.question.AssignmentQuestionsBean
import com.liulishuo.kion.data.server.assignment.question.SimulationQuestionTypeEnum
import com.liulishuo.kion.data.server.booster.assignment.BoosterPaperRedoResp
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealmType
import com.liulishuo.kion.network.mapper.ResponseTransformers
import com.liulishuo.kion.network.service.BoosterService
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * Loads one question set with its redo record, downloads its audio and picture assets, and caches
 * answers into the assignment's async task.
 */
open class BoosterQuestionPaperViewModel constructor() : BaseViewModel(), QuestionAssets {
    /**
     * Only the queue built by the latest downloadAssets call is kept here; a second call
     * overwrites it, so onCleared can stop only that one.
     */
    private var downloadTask: DownloadContext? = null
    /**
     * getQuestionBean reads from here. While it is non-null, every load method skips the network and
     * goes straight to the asset download.
     */
    internal var questionPair: Pair<AssignmentQuestionsBean, BoosterPaperRedoResp?>? = null
    private var isPreTest = false

    /**
     * Null whenever questionPair is null; the load methods use exactly this null check to choose
     * between fetching and downloading.
     */
    fun getQuestionBean() = questionPair?.first

    /**
     * An Invalid question type returns without calling any block.
     */
    fun loadSimulationQuestion(questionType: String, studentAssignmentId: String, progressBlock: (progress: Int) -> Unit, succeedBlock: (bean: AssignmentQuestionsBean) -> Unit, errorBlock: (e: Throwable) -> Unit) {
        isPreTest = true
        getQuestionBean()?.let {
            downloadAssets(it, progressBlock, succeedBlock, errorBlock)
        } ?: run {
            val typeEnum = SimulationQuestionTypeEnum.buildByQuestionType(questionType)
            if (typeEnum != SimulationQuestionTypeEnum.Invalid) {
                // Mock questions for the type's region are zipped by AssignmentPairZipper with the
                // redo record fetched with redo false. Unlike loadQuestion there is no loading
                // transformer, and an error from either source goes straight to errorBlock.
                val disposable = MockDataManager.getSimulationQuestion(typeEnum.regionEnum).zipWith(BoosterService.getBoosterPaperRedo2(studentAssignmentId, false), AssignmentPairZipper).observeOn(AndroidSchedulers.mainThread()).subscribe(PairHandlerConsumer(this, progressBlock, succeedBlock, errorBlock), Consumer<Throwable> { errorBlock.invoke(it) })
                compositeDisposable.add(disposable)
            }
        }
    }

    /**
     * filter and redo go only to the two requests, and context is used only by the loading
     * transformer. Errors go to FurtherLearnErrorConsumer, which holds errorBlock.
     */
    fun loadQuestion(context: Context, studentAssignmentId: String, filter: String?, redo: Boolean, progressBlock: (progress: Int) -> Unit, succeedBlock: (bean: AssignmentQuestionsBean) -> Unit, errorBlock: (e: Throwable) -> Unit) {
        isPreTest = false
        getQuestionBean()?.let {
            downloadAssets(it, progressBlock, succeedBlock, errorBlock)
        } ?: run {
            // Both requests are zipped, so the consumer runs only after both answer, on the main
            // thread.
            val disposable = BoosterService.getAssignmentQuestionsFiltered(studentAssignmentId, filter).zipWith(BoosterService.getBoosterPaperRedo2(studentAssignmentId, redo), PairZipper).observeOn(AndroidSchedulers.mainThread()).compose(ResponseTransformers.loadingTransformer(context)).subscribe(PairConsumer(this, progressBlock, succeedBlock, errorBlock), FurtherLearnErrorConsumer(errorBlock))
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Needs no ids: the initial pretest is fetched first, and StudentAssignmentFetcher turns it
     * through flatMap into a second request whose result AssignmentBeanConsumer receives. Errors
     * go to RedoErrorConsumer.
     */
    fun loadPretestQuestion(progressBlock: (progress: Int) -> Unit, succeedBlock: (bean: AssignmentQuestionsBean) -> Unit, errorBlock: (e: Throwable) -> Unit) {
        isPreTest = false
        getQuestionBean()?.let {
            downloadAssets(it, progressBlock, succeedBlock, errorBlock)
        } ?: run {
            val disposable = BoosterService.getInitialPretest().flatMap(StudentAssignmentFetcher).observeOn(AndroidSchedulers.mainThread()).subscribe(AssignmentBeanConsumer(this, progressBlock, succeedBlock, errorBlock), RedoErrorConsumer(errorBlock))
            compositeDisposable.add(disposable)
        }
    }

    /**
     * All files share the user files directory and are named by asset filename, so two assets with
     * the same filename write to the same file.
     */
    internal fun downloadAssets(bean: AssignmentQuestionsBean, progressBlock: (progress: Int) -> Unit, succeedBlock: (bean: AssignmentQuestionsBean) -> Unit, errorBlock: (e: Throwable) -> Unit) {
        val dir = AppFileHelper.getUserFilesDir()
        // Progress callbacks come at most once every 200 ms, so a batch of small files does not
        // flood the listener.
        val builder = DownloadContext.QueueSet().setParentPathFile(dir).setMinIntervalMillisCallbackProcess(200).commit()
        // Each entry is (url, filename); audio entries are added first, then pictures.
        val downloadList = mutableListOf<Pair<String, String>>()
        // A null assets object, or a null audio or picture map, adds nothing; a paper with no
        // assets at all takes the else branch below.
        bean.assignmentContent.assets?.let {
            it.audioAssets?.let {
                it.mapTo(downloadList) { item -> Pair(item.value.url, item.value.filename) }
            }
            it.pictureAssets?.let {
                // Picture URLs go through adaptPicUrlForDownload before download; audio URLs are
                // used as given.
                it.mapTo(downloadList) { item -> Pair(adaptPicUrlForDownload(item.value.url), item.value.filename) }
            }
        }
        downloadList.forEach { item ->
            val task = DownloadTask.Builder(item.first, dir.absolutePath, item.second).Xd(true)
            builder.bind(task)
        }
        // With no assets there is no queue to end: progress 100 is sent and the paper is ready at once.
        if (downloadList.isNotEmpty()) {
            // The listener gets the whole list, the bean and both result blocks, so it alone
            // reports progress, success and failure for this queue.
            val listener = BatchDownloadListener(this, downloadList, progressBlock, succeedBlock, bean, errorBlock)
            builder.setListener(listener)
            // Kept so onCleared can stop a queue that is still running.
            downloadTask = builder.build()
            // false asks okdownload to run the tasks in parallel rather than one after another.
            downloadTask?.start(null, false)
        } else {
            progressBlock.invoke(100)
            succeedBlock.invoke(bean)
        }
    }

    /**
     * errorBlock runs when no async task exists for the assignment or when enqueueAnswer returns
     * false.
     */
    fun saveAnswerToCache(preTest: Boolean, answer: SubmitQuestionAnswerRealm, succeedBlock: () -> Unit, errorBlock: (e: Throwable) -> Unit) {
        val asyncTask = AssignmentAsyncTask.getInstance(answer.studentAssignmentId)
        val added = asyncTask?.let {
            // Stores the enum ordinal, so reordering SubmitQuestionAnswerRealmType changes the
            // meaning of already cached answers.
            answer.type = if (preTest) SubmitQuestionAnswerRealmType.PreTestBoosterPaper.ordinal else SubmitQuestionAnswerRealmType.BoosterPaper.ordinal
            // Empty when no redo record has been loaded.
            answer.redoId = questionPair?.second?.id ?: ""
            // The boolean returned by enqueueAnswer becomes added; type and redoId are written
            // onto answer before it is queued.
            it.enqueueAnswer(answer)
        } ?: false

        if (added) {
            succeedBlock.invoke()
        } else {
            errorBlock.invoke(Throwable("添加缓存失败"))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops pending downloads so they do not go on after the view model is cleared.
        downloadTask?.stop()
    }
}
