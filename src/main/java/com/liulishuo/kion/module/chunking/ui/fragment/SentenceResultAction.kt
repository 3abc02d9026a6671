/*
 * Runs the record-and-score step for one sentence. It shows the sentence and a recording control,
 * then starts a read-aloud recording and scores it. Once scores arrive, it queues a fresh run of
 * steps: play the learner's recording, play the original audio (both with word scores), then move
 * to the next sentence. Each playback step ends with autoNextStatus, which walks the fragment
 * through the queued steps in order.
 */
package com.liulishuo.kion.module.chunking.ui.fragment

import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.common.timemachine.TimeVo
import com.liulishuo.kion.customview.question.answer.AnswerMultiStatusLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.chunking.RAChunkingInfoResp
import com.liulishuo.kion.data.server.chunking.SentenceRepeatBotResp
import com.liulishuo.kion.module.chunking.ui.customview.ChunkingStatus
import com.liulishuo.kion.module.chunking.ui.customview.SRChunkingLayout
import com.liulishuo.kion.module.question.base.vo.readaloud.ReadAloudSentenceAlgoVo

class SentenceResultAction(
    val fragment: RaChunkingFragment,
    val sentenceBean: RAChunkingInfoResp.SentenceResp,
    val srResponseBean: SentenceRepeatBotResp.SrResponse
) : Function1<TimeVo, Unit> {
    override fun invoke(it: TimeVo) {

        // The sentence text is shown first, and the same layout receives ChunkingStatus.Recording
        // a few lines below.
        fragment.requireView().findViewById<SRChunkingLayout>(ViewIds.srChunkingLayout).show(
            ChunkingStatus.ReadAllSentenceRecordingSentence(sentenceBean.sentenceString)
        )

        // The recording control takes the fragment's timeout and recorder, and its stop action
        // ends recording through stopLingoRecord.
        fragment.requireView().findViewById<AnswerMultiStatusLayout>(ViewIds.answerMultiStatusLayout)
            .show(AnswerState.Recording(
                fragment.recordTimeout,
                fragment.lingoRecorder) { fragment.stopLingoRecord() })
        fragment.requireView()
            .findViewById<SRChunkingLayout>(ViewIds.srChunkingLayout)
            .show(ChunkingStatus.Recording)
        //发送识别
        val readAloudSentenceAlgoVo = ReadAloudSentenceAlgoVo(
            fragment.getQuestionId(), sentenceBean,
            sentenceBean.chunkingInBase64, sentenceBean.chunking.text.orEmpty()
        )
        // The vo carries the question id, the sentence and its base64 chunking data. The callback
        // receives it back as a generic value, hence the cast, which throws if any other type
        // arrives.
        fragment.startRecordReadAloud(readAloudSentenceAlgoVo) { _, algoVo, scoreBase64 ->
            val vo = algoVo as ReadAloudSentenceAlgoVo
            // Word scores come back through a callback. Only then is the status queue cleared and
            // rebuilt, so both playback steps can show the marked scores.
            fragment.chunkingViewModel.doMarkWordScore(
                vo,
                scoreBase64
            ) { markWordScoreBean ->
                    fragment.timeMachine
                        .clearStatus()
                        .buildBlockStatus("state = ${srResponseBean.stateEnum} ：播放我的录音") {
                            // The first queued step plays the learner's own recording, taken from
                            // the scored vo.
                            fragment.requireView()
                                .findViewById<SRChunkingLayout>(ViewIds.srChunkingLayout)
                                .show(
                                    ChunkingStatus.ReadAllSentencePlayingAudio(
                                        "播放我的录音",
                                        vo.recordAudioFilePath,
                                        markWordScoreBean
                                    ) {
                                        fragment.autoNextStatus()
                                    }
                                )
                        }
                        .buildBlockStatus("state = ${srResponseBean.stateEnum} ：播放原声") {
                            // The second step plays the sentence's original chunking audio with
                            // the same scores.
                            fragment.requireView()
                                .findViewById<SRChunkingLayout>(ViewIds.srChunkingLayout)
                                .show(
                                    ChunkingStatus.ReadAllSentencePlayingAudio(
                                        "播放原声",
                                        vo.sentenceBean.chunking.audioFilePath,
                                        markWordScoreBean
                                    ) {
                                        fragment.autoNextStatus()
                                    }
                                )
                        }
                        .buildBlockStatus("下个句子") { fragment.startNextSentence() }
                        .startFromFirst(true)
            }
        }
    }
}
