/*
 * Handles the scoring result for a read-aloud sentence. A passed result queues three blocks on the
 * fragment's timeMachine: play the learner's recording, play the sentence's original audio, then
 * start the next sentence. A failed result sends a sentence repeat bot request through
 * chunkingViewModel and renders what that call hands back.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.chunking.MarkWordScoreBean
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotReq
import com.liulishuo.kion.module.chunking.ui.customview.ChunkingStatus
import com.liulishuo.kion.module.chunking.ui.customview.SRChunkingLayout
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo
import com.liulishuo.kion.util.session.UserSession

class MarkWordScoreCallback(
    private val handler: ScoreResponseHandler,
    private val currentReadAloudSentenceAlgoVo: ReadAloudSentenceAlgoVo,
    private val requestId: String
) : (MarkWordScoreBean) -> Unit {
    override fun invoke(markWordScoreBean: MarkWordScoreBean) {
        if (markWordScoreBean.passed()) {
            // The chain starts from clearStatus(), then adds the blocks in the order they run, and
            // startFromFirst(true) begins at the first one. Each playback block's completion calls
            // autoNextStatus, the same hand-off the step classes use.
            handler.action.fragment.timeMachine.clearStatus()
                .buildBlockStatus("第一次朗读句子后，算法打分结果展示：播放我的录音", {
                    // requireView() throws if the fragment has no view when the block runs, so
                    // each block needs the fragment to still have its view.
                    handler.action.fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout)
                        .show(
                            ChunkingStatus.ReadAllSentencePlayingAudio(
                                "播放我的录音",
                                currentReadAloudSentenceAlgoVo.recordAudioFilePath,
                                markWordScoreBean,
                                { handler.action.fragment.autoNextStatus() })
                        )
                }).buildBlockStatus("第一次朗读句子后，算法打分结果展示：播放原声", {
                    handler.action.fragment.requireView().findViewById<SRChunkingLayout>(R.id.srChunkingLayout).show(
                        ChunkingStatus.ReadAllSentencePlayingAudio(
                            "播放原声",
                            currentReadAloudSentenceAlgoVo.sentenceBean.chunking.audioFilePath,
                            markWordScoreBean,
                            { handler.action.fragment.autoNextStatus() })
                    )
                }).buildBlockStatus("下个句子", {
                    handler.action.fragment.startNextSentence()
                }).startFromFirst(true)
        } else {
            // The request forwards the score and per-word scores already computed here, with
            // neededAlgoScore false and requestId as eventId. The first callback takes no
            // arguments and renders the second algorithm result from this score bean. The second
            // gets a response bean and a chunking result list and renders the first chunking
            // result for handler's sentenceBean.
            handler.action.fragment.chunkingViewModel.doSentenceRepeatBot(
                SentenceRepeatBotReq(
                    botId = currentReadAloudSentenceAlgoVo.questionId,
                    bdReference = currentReadAloudSentenceAlgoVo.sentenceBean.chunkingInBase64,
                    conversationId = currentReadAloudSentenceAlgoVo.sentenceBean.conversationId,
                    eventId = requestId,
                    neededAlgoScore = false,
                    score = markWordScoreBean.score,
                    useId = UserSession.getUserId(),
                    rawWordsScore = markWordScoreBean.wordsScore
                ),
                { handler.action.fragment.renderSecondAlgorithmResult(markWordScoreBean, currentReadAloudSentenceAlgoVo) },
                { srResponseBean, chunkingResultVoList ->
                    handler.action.fragment.renderFirstChunkingResult(
                        handler.action.sentenceBean,
                        srResponseBean,
                        chunkingResultVoList
                    )
                }
            )
        }
    }
}
