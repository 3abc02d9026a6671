/*
 * Drives chunking practice one sentence at a time, for both homework and booster questions. A
 * fetch loads the chunking tree once, prepareAudioDownloads resolves the local paths and queues
 * the audio, and initSentences picks the starting sentence. Each recording is word scored and, for
 * chunks, also sent to the repeat bot; handleSrResponse matches the bot's reply back to tree
 * nodes. Each per-sentence submit appends that sentence's result and moves currentSentence on, and
 * only the submit for the last sentence uploads everything collected.
 */
package com.liulishuo.kion.module.chunking.viewmodel

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.liulishuo.kion.base.viewmodel.BaseViewModel
import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.kion.data.server.chunking.AssignmentChunkingTrainResultReq
import com.liulishuo.kion.data.server.chunking.BoosterChunkingTrainResultReq
import com.liulishuo.kion.data.server.chunking.ChunkingResultReq
import com.liulishuo.kion.data.server.chunking.ChunkingTrainResultReq
import com.liulishuo.kion.data.server.chunking.MarkWordScoreBean
import com.liulishuo.kion.data.server.chunking.MarkWordScoreReq
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp.SentenceResp
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotReq
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.data.server.chunking.SrChunkLevelEnum
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudChunkAlgoVo
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo
import com.liulishuo.kion.network.service.ChunkingService
import com.liulishuo.kion.util.AppFileHelper
import com.liulishuo.kion.util.DownloadPathResolver
import com.liulishuo.okdownload.DownloadContext
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 断句模块（assignment和booster合并）
 */
open class ChunkingViewModel : BaseViewModel() {
    //单句信息
    var currentSentence: RAChunkingInfoResp.SentenceResp? = null

    /**
     * Holds the last recording result passed to doMarkWordScore or
     * doMarkWordScoreAndSentenceRepeatBot. The next submit sends it with the current sentence.
     */
    private var scoreResponse: String = ""

    /**
     * Compared with SystemClock.elapsedRealtime() in the submit methods, so it must be set from
     * that clock and not from wall time. It is reset after each successful step.
     */
    var startTime: Long = 0//开始时间

    /**
     * Status stream for the screen; none of this class's own methods ever sets a value on it.
     */
    val resultLiveData = MutableLiveData<ChunkingViewStatus>()

    /**
     * Results from every sentence are collected here and sent in a single request only after the
     * last sentence.
     */
    internal val chunkingResults = arrayListOf<ChunkingResultReq>()

    /**
     * Assigned only in prepareAudioDownloads. Once set, the fetch methods skip their request.
     */
    private var chunkingInfo: RAChunkingInfoResp? = null//全部断句信息（所有句子）

    /**
     * Copied unchanged into BoosterChunkingTrainResultReq; it starts at 0.
     */
    var answerSelectionRule: Int = 0//答案选择方式

    /**
     * The running download context. Each prepareAudioDownloads call replaces it, and onCleared
     * stops it.
     */
    private var downloadTask: DownloadContext? = null

    /**
     * Depth-first search through nested children. A null list returns null. A match found deeper
     * in one sibling's subtree is returned when the next sibling is visited, or at the end of the
     * loop.
     */
    private fun findChunkingById(
        id: String,
        classifiers: List<RAChunkingInfoResp.SentenceResp.ChunkingResp>?
    ): RAChunkingInfoResp.SentenceResp.ChunkingResp? {
        // Holds a match from an earlier sibling's subtree until the next loop step returns it.
        var classifier: RAChunkingInfoResp.SentenceResp.ChunkingResp? = null
        classifiers?.forEach {
            // When ids repeat, a sibling whose own id matches wins over a deeper match found under
            // the previous sibling.
            if (it.id == id) {
                return@findChunkingById it
            }

            if (classifier != null) {
                return@findChunkingById classifier
            }

            // Example: for [A → [C], B], searching for C recurses into A's list, gets C back, and
            // returns it on reaching B.
            if (it.children != null) {
                classifier = findChunkingById(id, it.children)
            }
        }
        // Reached when the match came from the last sibling's subtree, or when there was no match
        // at all (null).
        return classifier
    }

    /**
     * If the chunking info is already loaded, the request is skipped and only the audio download
     * is restarted.
     */
    fun fetchAssignmentChunking(studentAssignmentId: String, questionId: String) {
        // Running prepareAudioDownloads again resolves every path again and installs a new
        // download context in downloadTask.
        if (chunkingInfo != null) {
            chunkingInfo?.let { prepareAudioDownloads(it) }
        } else {
            val subscriber = ChunkingService.getAssignmentChunkingInfo(studentAssignmentId = studentAssignmentId, questionId = questionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ChunkingInfoConsumer(this),
                    ChunkingErrorConsumer(this)
                )

            compositeDisposable.add(subscriber)
        }
    }

    /**
     * The same caching as fetchAssignmentChunking, but through the shsebp endpoint and its own
     * pair of consumers.
     */
    fun fetchBoosterChunking(studentShsebpId: String, questionId: String) {
        if (chunkingInfo != null) {
            chunkingInfo?.let { prepareAudioDownloads(it) }
        } else {
            val subscriber = ChunkingService.getShsebpChunkingInfo(studentShsebpId = studentShsebpId, questionId = questionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ChunkingInfoAltConsumer(this),
                    ChunkingErrorStateConsumer(this)
                )

            compositeDisposable.add(subscriber)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any audio downloads that are still running when the view model goes away.
        downloadTask?.stop()
    }

    /**
     * Returns the direct child of the current sentence's chunking whose subtree holds the id below
     * its own level. An id that is itself a direct child gives null.
     */
    fun findChildChunk(childChunkId: String): RAChunkingInfoResp.SentenceResp.ChunkingResp? {
        // Nothing is found while no sentence is current.
        currentSentence?.apply {
            // Example: for a sentence → [c1 → [s1, s2]], passing s2 returns c1, and passing c1
            // returns null.
            chunking.children?.forEach {
                if (findChunkingById(childChunkId, it.children) != null) {
                    return@findChildChunk it
                }
            }
        }

        return null
    }

    /**
     * Starts the run at the first of the downloaded sentences.
     */
    fun initSentences(sentences: MutableList<SentenceResp>) {
        // An empty list leaves currentSentence null, and the submit methods then return without
        // doing anything.
        currentSentence = sentences.firstOrNull()
    }

    /**
     * Scores one recording against the reference text. On success, the bean goes to onSucceedBlock
     * on the main thread; on failure, the error consumer is given the same inputs and block.
     */
    open fun doMarkWordScore(
        readAloudSentenceAlgoVo: ReadAloudSentenceAlgoVo,
        scoreResponseBase64: String,
        onSucceedBlock: (markWordScoreBean: MarkWordScoreBean) -> Unit
    ) {
        // Stored before the request, so a later submit uses this recording even if scoring fails.
        this@ChunkingViewModel.scoreResponse = scoreResponseBase64//录音结果保存

        val req = MarkWordScoreReq(
            readAloudSentenceAlgoVo.refAnswer,
            scoreResponseBase64
        )
        val subscribe = ChunkingService.markWordScore(req)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                MarkWordScoreConsumer(onSucceedBlock),
                ReadAloudErrorConsumer(
                    this@ChunkingViewModel,
                    readAloudSentenceAlgoVo,
                    scoreResponseBase64,
                    onSucceedBlock
                )
            )

        compositeDisposable.add(subscribe)
    }

    /**
     * Sends one turn to the repeat bot. The reply goes to RepeatBotResultConsumer along with both
     * callbacks, and a failure goes to RepeatBotRetransConsumer, which is given the original
     * request. Unlike the word-score methods, this one leaves scoreResponse untouched.
     */
    open fun doSentenceRepeatBot(
        sentenceRepeatBotReq: SentenceRepeatBotReq,
        endStatusBlock: () -> Unit,//一系列结束逻辑
        onChunkingResult: (
            sentenceRepeatBotResp: SentenceRepeatBotResp.SrResponse,
            llChunkingResultBeanList: List<ChunkingResultVo>
        ) -> Unit
    ) {
        val subscribe = ChunkingService.sentenceRepeatBot(sentenceRepeatBotReq)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RepeatBotResultConsumer(this@ChunkingViewModel,endStatusBlock,onChunkingResult),
                RepeatBotRetransConsumer(
                    this@ChunkingViewModel,
                    sentenceRepeatBotReq,
                    endStatusBlock,
                    onChunkingResult
                )
            )

        compositeDisposable.add(subscribe)
    }

    /**
     * Chains word scoring and the bot turn for a chunk recording into one stream, so a failure at
     * either step reaches the single error consumer. isBotResponseError is passed unchanged to
     * SentenceRepeatBotMapper.
     */
    open fun doMarkWordScoreAndSentenceRepeatBot(
        sentenceResp: RAChunkingInfoResp.SentenceResp,
        readAloudChunkAlgoVo: ReadAloudChunkAlgoVo,
        requestId: String,
        scoreResponseBase64: String,
        isBotResponseError: Boolean = false,
        endStatusBlock: () -> Unit,//一系列结束逻辑
        onChunkingResult: (
            sentenceRepeatBotResp: SentenceRepeatBotResp.SrResponse,
            llChunkingResultBeanList: List<ChunkingResultVo>
        ) -> Unit
    ) {
        // As in doMarkWordScore, the recording is stored before the request is made.
        this@ChunkingViewModel.scoreResponse = scoreResponseBase64//录音结果保存

        val req = MarkWordScoreReq(
            readAloudChunkAlgoVo.refAnswer,
            scoreResponseBase64
        )
        // The word score result is passed straight into the repeat-bot call. The error consumer
        // gets every original argument, including the recording.
        val subscribe = ChunkingService.markWordScore(req)
            .flatMap(
                SentenceRepeatBotMapper(
                    readAloudChunkAlgoVo,
                    sentenceResp,
                    requestId,
                    isBotResponseError
                )
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SrResponseConsumer(this@ChunkingViewModel,endStatusBlock,onChunkingResult),
                RepeatBotRetryErrorConsumer(
                    this@ChunkingViewModel,
                    sentenceResp,
                    readAloudChunkAlgoVo,
                    requestId,
                    scoreResponseBase64,
                    endStatusBlock,
                    onChunkingResult
                )
            )

        compositeDisposable.add(subscribe)
    }

    /**
     * Turns the bot's reply into ChunkingResultVo items by looking up each returned id in the
     * current sentence's tree; exactly one of the two callbacks runs unless the state is missing.
     */
    internal fun handleSrResponse(
        srResponseBean: SentenceRepeatBotResp.SrResponse,
        endStatusBlock: () -> Unit,//一系列结束逻辑
        onChunkingResult: (
            sentenceRepeatBotResp: SentenceRepeatBotResp.SrResponse,
            llChunkingResultBeanList: List<ChunkingResultVo>
        ) -> Unit
    ) {
        // Copied into locals so the null check below can smart-cast them; mutable properties
        // cannot be smart-cast.
        val chunkingInfo = this@ChunkingViewModel.chunkingInfo
        val currentSentence = this@ChunkingViewModel.currentSentence
        // Neither callback runs when the info or the current sentence is missing.
        if (chunkingInfo == null || currentSentence == null) return

        val llChunkingResultBeanList = mutableListOf<ChunkingResultVo>()
        // Ids that are not found in the current sentence's chunking tree are skipped.
        srResponseBean.chunkingInfos.forEach { chunkingInfo ->
            val chunkingResp = findChunkingInSentence(chunkingInfo.id, currentSentence)
            chunkingResp?.let {
                // Each item pairs the node's named level (unknown levels become Word), the bot's
                // info for that node and the tree node itself.
                val llChunkingResultBean = ChunkingResultVo(
                    SrChunkLevelEnum.build(chunkingResp.level),
                    chunkingInfo,
                    chunkingResp
                )

                // Items keep the order of the reply's chunkingInfos.
                llChunkingResultBeanList.add(llChunkingResultBean)
            }
        }

        // When no returned id matched, the end logic runs instead of the result callback.
        if (llChunkingResultBeanList.isNotEmpty()) {
            onChunkingResult(srResponseBean, llChunkingResultBeanList)
        } else {
            endStatusBlock()
        }
    }

    private fun findChunkingInSentence(
        id: String,
        currentSentence: RAChunkingInfoResp.SentenceResp
    ): RAChunkingInfoResp.SentenceResp.ChunkingResp? {
        // The top node is checked here because findChunkingById compares only the nodes inside the
        // lists it is given, never the node that owns those lists.
        return if (id == currentSentence.chunking.id) {
            currentSentence.chunking

        } else {
            findChunkingById(id, currentSentence.chunking.children)
        }
    }

    internal fun prepareAudioDownloads(chunkingInfoBean: RAChunkingInfoResp) {
        // Stored first, so later fetch calls reuse it instead of requesting it again.
        this.chunkingInfo = chunkingInfoBean

        val userFilesDir = AppFileHelper.getUserFilesDir()

        // Progress callbacks are spaced at least 200 ms apart, and every file goes under
        // userFilesDir.
        val builder = DownloadContext.QueueSet()
            .setParentPathFile(userFilesDir)
            .setMinIntervalMillisCallbackProcess(200)
            .commit()

        // A local recursive helper that walks the whole subtree and stores each path returned by
        // DownloadPathResolver on its node, before any download runs. Nodes without an audioUrl
        // keep their current audioFilePath.
        fun bindChildChunkingDownloadTask(childrenChunkings: List<RAChunkingInfoResp.SentenceResp.ChunkingResp>?) {
            childrenChunkings?.forEach { chunking ->
                chunking.audioUrl?.let {
                    chunking.audioFilePath =
                        DownloadPathResolver.resolveDownloadPath(
                            builder,
                            userFilesDir,
                            it
                        )
                }

                // Combi audio is resolved only for child chunkings. A sentence's top-level
                // chunking resolves just its own audioUrl.
                chunking.combi?.audioUrl?.let {
                    // combi is a val, so the smart cast from the null check above still holds
                    // here.
                    chunking.combi.audioFilePath =
                        DownloadPathResolver.resolveDownloadPath(
                            builder,
                            userFilesDir,
                            it
                        )
                }

                bindChildChunkingDownloadTask(chunking.children)
            }
        }

        // Top-level nodes get their own audio here, and their children are handled by the helper.
        chunkingInfoBean.sentences.forEach {
            it.chunking.audioUrl?.let { audioUrl ->
                it.chunking.audioFilePath =
                    DownloadPathResolver.resolveDownloadPath(builder, userFilesDir, audioUrl)
            }

            bindChildChunkingDownloadTask(it.chunking.children)
        }


        // This first build is used only to count the queued tasks for the listener. The second
        // build carries the listener.
        val downloads = builder.build()

        // The listener gets the task count from the first build, along with the chunking info
        // itself.
        builder.setListener(
            ChunkDownloadListener(this, downloads.tasks.size, chunkingInfoBean)
        )
        downloadTask = builder.build()
        // The second argument is okdownload's isSerial. With false, the tasks run in parallel.
        downloadTask?.start(null, false)
    }

    /**
     * Records the current sentence's result and moves to the next sentence. On the last sentence,
     * it first uploads all collected results and moves on only when the upload succeeds.
     */
    fun submitAssignmentChunking(
        studentAssignmentId: String,
        assignmentType: String,
        questionId: String,
        onSucceedBlock: (SentenceResp?,Int) -> Unit
    ) {
        val chunkingInfo = this@ChunkingViewModel.chunkingInfo
        val currentSentence = this@ChunkingViewModel.currentSentence

        // Returns without a callback when the current sentence is not part of the loaded list.
        if (chunkingInfo == null || currentSentence == null || !chunkingInfo.sentences.contains( currentSentence )) return

        // Always at least 0, since contains was checked above.
        val currentPosition = chunkingInfo.sentences.indexOf(currentSentence)

        // Percentage of sentences done, counting this one. With 3 sentences, position 0 gives
        // 33.33 (33 as Int) and position 2 gives 100.
        val currentProgress = (currentPosition + 1).toFloat() / chunkingInfo.sentences.size * 100

        // Null on the last sentence. After a successful final submit, currentSentence therefore
        // becomes null.
        val nextSentence = chunkingInfo.sentences.getOrNull(currentPosition + 1)

        // Duration in whole seconds, truncated: 2999 ms gives 2. startTime is reset only after a
        // successful step.
        val llTrainResult =
            ChunkingResultReq(
                currentSentence.chunking.id,
                TimeUnit.MILLISECONDS.toSeconds((SystemClock.elapsedRealtime() - startTime)),
                ChunkingTrainResultReq(currentSentence.conversationId, scoreResponse)
            )

        // Added on every call, before any network result.
        chunkingResults.add(llTrainResult)

        // Runs the caller's block first, then moves to nextSentence and restarts the timer, so the
        // block still sees the old currentSentence.
        val successSubmit: (SentenceResp?, progress: Int) -> Unit =
            { sentenceResp: SentenceResp?, progress: Int ->
                onSucceedBlock(sentenceResp,progress)

                this@ChunkingViewModel.currentSentence = nextSentence
                startTime = SystemClock.elapsedRealtime()
            }
        // Only the last sentence triggers the upload. Earlier sentences advance locally at once.
        if (currentPosition >= chunkingInfo.sentences.size - 1) {
            // The request holds chunkingResults itself, so it includes the result added above.
            val assignmentReq = AssignmentChunkingTrainResultReq(
                studentAssignmentId,
                assignmentType,
                questionId,
                chunkingResults
            )
            // The success consumer gets the progress as a Float, while the else branch passes it
            // as a truncated Int. The retry consumer gets the ids and the block, but this call's
            // result is already in chunkingResults.
            val subscribe = ChunkingService.submitAssignmentChunkingResult(assignmentReq)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SentenceAudioConsumer(successSubmit, nextSentence, currentProgress),
                    AssignmentRetryConsumer(
                        this@ChunkingViewModel,
                        studentAssignmentId,
                        assignmentType,
                        questionId,
                        onSucceedBlock
                    )
                )

            compositeDisposable.add(subscribe)

        } else {
            // The progress is truncated: position 1 of 3 sentences gives 66.67, which is passed as
            // 66.
            successSubmit(nextSentence, currentProgress.toInt())
        }

    }

    /**
     * The booster counterpart of submitAssignmentChunking, with the same order of steps; only the
     * upload request and its consumers differ.
     */
    fun submitBoosterChunking(
        studentShsebpId: String,
        questionId: String,
        onSucceedBlock: (SentenceResp?,Int) -> Unit
    ) {
        val chunkingInfo = this@ChunkingViewModel.chunkingInfo
        val currentSentence = this@ChunkingViewModel.currentSentence

        // Returns without a callback when there is no loaded info, no current sentence, or a
        // sentence outside the list.
        if (chunkingInfo == null || currentSentence == null || !chunkingInfo.sentences.contains( currentSentence )) return

        val currentPosition = chunkingInfo.sentences.indexOf(currentSentence)

        // Same progress formula as the assignment path. For example, 4 sentences at position 1
        // give 50.
        val currentProgress = (currentPosition + 1).toFloat() / chunkingInfo.sentences.size * 100

        val nextSentence = chunkingInfo.sentences.getOrNull(currentPosition + 1)

        // Whole seconds since startTime, truncated the same way as in the assignment path.
        val llTrainResult =
            ChunkingResultReq(
                currentSentence.chunking.id,
                TimeUnit.MILLISECONDS.toSeconds((SystemClock.elapsedRealtime() - startTime)),
                ChunkingTrainResultReq(currentSentence.conversationId, scoreResponse)
            )

        // Appended on every call, whether or not this sentence triggers the upload.
        chunkingResults.add(llTrainResult)

        // The caller's block runs before currentSentence advances and the timer restarts.
        val successSubmit: (SentenceResp?,Int) -> Unit =
            { sentenceResp: SentenceResp?,progress:Int ->
                onSucceedBlock(sentenceResp, progress)

                this@ChunkingViewModel.currentSentence = nextSentence
                startTime = SystemClock.elapsedRealtime()
            }

        // Only the last sentence uploads the collected results. The booster request also carries
        // answerSelectionRule.
        if (currentPosition >= chunkingInfo.sentences.size - 1) {
            // answerSelectionRule is read at the time of the call, so it must be set before the
            // last sentence is submitted.
            val assignmentReq = BoosterChunkingTrainResultReq(
                studentShsebpId,
                questionId,
                answerSelectionRule,
                chunkingResults
            )
            // The success consumer gets the Float progress; a failure goes to ErrorRetryConsumer
            // with the ids and the caller's block.
            val subscribe = ChunkingService.submitBoosterChunkingResult(assignmentReq)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SentenceResultConsumer(successSubmit, nextSentence,currentProgress),
                    ErrorRetryConsumer(
                        this@ChunkingViewModel,
                        studentShsebpId,
                        questionId,
                        onSucceedBlock
                    )
                )
            compositeDisposable.add(subscribe)
        } else {
            // The progress is truncated to an Int: position 2 of 4 sentences gives 75.
            successSubmit(nextSentence, currentProgress.toInt())
        }
    }
}
