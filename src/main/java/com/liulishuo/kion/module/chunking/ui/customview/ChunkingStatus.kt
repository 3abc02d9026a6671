/*
 * Sealed set of UI states for the chunking screen. Each state carries guide text, an optional
 * server state enum, and the data its step needs, such as sentences, audio file paths, chunking
 * result lists or a callback. Several states hold a finishBlock that player and click listeners
 * invoke, so finished playback moves the screen on.
 */
package com.liulishuo.kion.module.chunking.ui.customview

import com.liulishuo.kion.chunking.result.ChunkingResultVo
import com.liulishuo.kion.data.server.chunking.MarkWordScoreBean
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp

sealed class ChunkingStatus(
        open val guideText: String = "",
        open val stateEnum: SentenceRepeatBotResp.StateEnum? = null
) {
    object None : ChunkingStatus()

    /**
     * Fixed guide text asks the user to read the sentence aloud.
     */
    class PrepareSentence(val sentence: String) : ChunkingStatus(guideText = "请朗读以下句子")

    class ReadAllSentencePlayingAudio(
            override val guideText: String,
            val audioFilePath: String?,
            val markWordScoreBean: MarkWordScoreBean,
            val finishBlock: () -> Unit
    ) : ChunkingStatus(guideText = guideText)

    /**
     * The replay click listener reads this state's audio path and finish block.
     */
    class ReadAllSentencePlayingAudioDotAnimator(
            val audioFilePath: String?,
            val sentence: String,
            val finishBlock: () -> Unit
    ) : ChunkingStatus(guideText = "请跟读句子")

    class ReadAllSentenceRecordingSentence(
            val sentence: String
    ) : ChunkingStatus(guideText = "请跟读句子")

    class ChunkingResultFirst(
            override val stateEnum: SentenceRepeatBotResp.StateEnum,
            val chunkingResultVoList: List<ChunkingResultVo>
    ) : ChunkingStatus()

    /**
     * Holds both preStateEnum and stateEnum, and only stateEnum is exposed through the base
     * property; ChunkingResultPlayingAudioOriginal has the same shape.
     */
    class ChunkingResultPlayingAudioMy(
            val preStateEnum: SentenceRepeatBotResp.StateEnum,
            override val stateEnum: SentenceRepeatBotResp.StateEnum,
            override val guideText: String,
            val audioFilePath: String?,
            val chunkingResultVoList: List<ChunkingResultVo>,
            val finishBlock: () -> Unit
    ) : ChunkingStatus(guideText = guideText)

    class ChunkingResultPlayingAudioOriginal(
            val preStateEnum: SentenceRepeatBotResp.StateEnum,
            override val stateEnum: SentenceRepeatBotResp.StateEnum,
            override val guideText: String,
            val audioFilePath: String?,
            val chunkingResultVoList: List<ChunkingResultVo>,
            val finishBlock: () -> Unit
    ) : ChunkingStatus(guideText = guideText)

    /**
     * The retry click listener takes its finish block from this state.
     */
    class ChunkingResultPlayingAudioNeedChunking(
            override val stateEnum: SentenceRepeatBotResp.StateEnum,
            override val guideText: String,
            val chunkingResultVoList: List<ChunkingResultVo>,
            val finishBlock: () -> Unit
    ) : ChunkingStatus(guideText = guideText)

    class ChunkingResultPlayingAudioNeedChunkingCombined(
            override val stateEnum: SentenceRepeatBotResp.StateEnum,
            override val guideText: String,
            val chunkingResultVoList: List<ChunkingResultVo>,
            val finishBlock: () -> Unit
    ) : ChunkingStatus(guideText = guideText)

    /**
     * Single instance whose guide text asks the user to repeat the audio they heard.
     */
    object Recording : ChunkingStatus(guideText = "请跟读听到的音频")
}
