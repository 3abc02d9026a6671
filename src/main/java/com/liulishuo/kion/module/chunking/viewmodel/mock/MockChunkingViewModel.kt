/*
 * Stands in for the chunking view model by serving canned data instead of live scoring and bot
 * calls. loadChunkingInfo reads mock chunking info and hands it to prepareAudioDownloads.
 * doSentenceRepeatBot resets count and plays the first way2 step file, and each later
 * doMarkWordScoreAndSentenceRepeatBot plays the way2 file chosen by count and then advances it.
 * Every step file is read from assets as text, moved to the main thread, parsed with Gson and
 * passed to the SrResponse handler along with the caller's callbacks. doMarkWordScore ignores its
 * inputs and answers at once with a fixed word score list.
 */
package com.liulishuo.kion.module.chunking.viewmodel.mock

import com.liulishuo.kion.data.MockDataManager
import com.liulishuo.kion.data.server.chunking.MarkWordScoreBean
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotReq
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.data.server.chunking.WordScoreResp
import com.liulishuo.kion.module.chunking.viewmodel.ChunkingViewModel
import com.liulishuo.kion.module.chunking.viewmodel.ChunkingViewStatus
import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudChunkAlgoVo
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo
import com.liulishuo.kion.util.AppFileHelper
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Chunking view model that replays the chunking steps from bundled mock json files.
 */
class MockChunkingViewModel : ChunkingViewModel() {
    /**
     * Index of the next follow-up step. doSentenceRepeatBot sets it to 0, and
     * doMarkWordScoreAndSentenceRepeatBot raises it by one after each call, so it must be reset
     * before a new replay starts.
     */
    var count = 0

    /**
     * The subscription is kept in compositeDisposable. A successful read goes straight to
     * prepareAudioDownloads, so downloads start only after the info arrives.
     */
    fun loadChunkingInfo() {
        // Results are observed on the main thread because LiveData.value may only be set there; a
        // failed read becomes ChunkingError.
        compositeDisposable.add(MockDataManager.getChunkingInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bean -> prepareAudioDownloads(bean) },
                        { resultLiveData.value = ChunkingViewStatus.ChunkingError(it) }
                )
        )
    }

    /**
     * Calls onSucceedBlock synchronously, before returning, with the same bean every time; the
     * sentence vo and the base64 score response are not read. The six word parts join into one
     * sentence.
     */
    override fun doMarkWordScore(readAloudSentenceAlgoVo: ReadAloudSentenceAlgoVo, scoreResponseBase64: String, onSucceedBlock: (markWordScoreBean: MarkWordScoreBean) -> Unit) {
        onSucceedBlock(MarkWordScoreBean("mock", 30, listOf(
                WordScoreResp(80, "My parents "),
                WordScoreResp(50, "used to "),
                WordScoreResp(30, "play "),
                WordScoreResp(50, "different "),
                WordScoreResp(80, "kinds of music "),
                WordScoreResp(90, "on weekends.")
        )))
    }

    /**
     * Starts a replay. count goes back to 0 before the first step is read, so the following
     * doMarkWordScoreAndSentenceRepeatBot calls begin again at the way2 2_repeat step.
     */
    override fun doSentenceRepeatBot(sentenceRepeatBotReq: SentenceRepeatBotReq, endStatusBlock: () -> Unit, onChunkingResult: (srResponseBean: SentenceRepeatBotResp.SrResponse, chunkingResultVoList: List<ChunkingResultVo>) -> Unit) {
        count = 0
        firstSentenceRepeatWay2(endStatusBlock, onChunkingResult)
    }

    /**
     * All arguments apart from the two callbacks are ignored. way2 picks its file from count
     * synchronously, before the increment, while the read itself finishes later. Example: after
     * doSentenceRepeatBot, the first call reads 2_repeat.json and sets count to 1, and the second
     * reads 3_next.json and sets count to 2. Any further call matches no branch, so no file is
     * read and no callback runs.
     */
    override fun doMarkWordScoreAndSentenceRepeatBot(sentenceResp: RAChunkingInfoResp.SentenceResp, readAloudChunkAlgoVo: ReadAloudChunkAlgoVo, requestId: String, scoreResponseBase64: String, isBotResponseError: Boolean, endStatusBlock: () -> Unit, onChunkingResult: (srResponseBean: SentenceRepeatBotResp.SrResponse, chunkingResultVoList: List<ChunkingResultVo>) -> Unit) {
        way2(endStatusBlock, onChunkingResult)
        count++
    }

    /**
     * Reads the first step of the way0 sequence; the result goes through the same Gson parse and
     * handler as the other steps.
     */
    private fun firstSentenceRepeatWay0(endStatusBlock: () -> Unit, onChunkingResult: (srResponseBean: SentenceRepeatBotResp.SrResponse, chunkingResultVoList: List<ChunkingResultVo>) -> Unit) {
        compositeDisposable.add(AppFileHelper.readAssetTextAsync("mock/chunking_step/way0/1_down.json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
        )
    }

    private fun firstSentenceRepeatWay1(endStatusBlock: () -> Unit, onChunkingResult: (srResponseBean: SentenceRepeatBotResp.SrResponse, chunkingResultVoList: List<ChunkingResultVo>) -> Unit) {
        compositeDisposable.add(AppFileHelper.readAssetTextAsync("mock/chunking_step/way1/1_down.json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
        )
    }

    /**
     * First step of the way2 sequence used by doSentenceRepeatBot; 1_down.json is read before any
     * follow-up file.
     */
    private fun firstSentenceRepeatWay2(endStatusBlock: () -> Unit, onChunkingResult: (srResponseBean: SentenceRepeatBotResp.SrResponse, chunkingResultVoList: List<ChunkingResultVo>) -> Unit) {
        compositeDisposable.add(AppFileHelper.readAssetTextAsync("mock/chunking_step/way2/1_down.json")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
        )
    }

    // The follow-up steps pick the mock file by the current step count.
    private fun way0(endStatusBlock: () -> Unit, onChunkingResult: (srResponseBean: SentenceRepeatBotResp.SrResponse, chunkingResultVoList: List<ChunkingResultVo>) -> Unit) {
        // Maps count to the way0 step files in order: 0 is 2_down, 1 to 3 are the three next
        // files, 4 is repeat, 5 is up, 6 is combine and 7 is end. Any other count reads nothing.
        when (count) {
            0 -> AppFileHelper.readAssetTextAsync("mock/chunking_step/way0/2_down.json")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
            1 -> AppFileHelper.readAssetTextAsync("mock/chunking_step/way0/3_next_1.json")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
            2 -> AppFileHelper.readAssetTextAsync("mock/chunking_step/way0/3_next_2.json")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
            3 -> AppFileHelper.readAssetTextAsync("mock/chunking_step/way0/3_next_3.json")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
            4 -> AppFileHelper.readAssetTextAsync("mock/chunking_step/way0/4_repeat.json")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
            5 -> AppFileHelper.readAssetTextAsync("mock/chunking_step/way0/5_up.json")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
            6 -> AppFileHelper.readAssetTextAsync("mock/chunking_step/way0/6_combine.json")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
            7 -> AppFileHelper.readAssetTextAsync("mock/chunking_step/way0/7_end.json")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
        }
    }

    private fun way1(endStatusBlock: () -> Unit, onChunkingResult: (srResponseBean: SentenceRepeatBotResp.SrResponse, chunkingResultVoList: List<ChunkingResultVo>) -> Unit) {
        // Two follow-up steps only: 0 reads 2_down and 1 reads 3_up; other counts read nothing.
        when (count) {
            0 -> AppFileHelper.readAssetTextAsync("mock/chunking_step/way1/2_down.json")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
            1 -> AppFileHelper.readAssetTextAsync("mock/chunking_step/way1/3_up.json")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
        }
    }

    private fun way2(endStatusBlock: () -> Unit, onChunkingResult: (srResponseBean: SentenceRepeatBotResp.SrResponse, chunkingResultVoList: List<ChunkingResultVo>) -> Unit) {
        // Called from doMarkWordScoreAndSentenceRepeatBot: count 0 plays the repeat step, 1 plays
        // the next step, and larger counts match no branch.
        when (count) {
            0 -> AppFileHelper.readAssetTextAsync("mock/chunking_step/way2/2_repeat.json")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
            1 -> AppFileHelper.readAssetTextAsync("mock/chunking_step/way2/3_next.json")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { srResponse -> handleSrResponse(srResponse, endStatusBlock, onChunkingResult) }
        }
    }

    // The mock steps are json text: parsed here into the response that handleSrResponse reads.
    private fun handleSrResponse(json: String, endStatusBlock: () -> Unit, onChunkingResult: (srResponseBean: SentenceRepeatBotResp.SrResponse, chunkingResultVoList: List<ChunkingResultVo>) -> Unit) =
            handleSrResponse(Gson().fromJson(json, SentenceRepeatBotResp.SrResponse::class.java), endStatusBlock, onChunkingResult)

    companion object {
        private const val debug = true
    }
}
