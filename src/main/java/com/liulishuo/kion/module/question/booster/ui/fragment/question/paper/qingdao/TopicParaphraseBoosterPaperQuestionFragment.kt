/*
 * Runs a Qingdao topic paraphrase item: intro audio with the guide text, the question's original
 * audio, a two-minute preparation, di and start-record cues, a 90-second recording sent for
 * scoring, a stop step, and submission. buildQuestion reduces the server bean to the shown text,
 * the audio id and the first part, which initView and the steps read. Steps chain through
 * timeMachine.nextStatus, and each step has a single trigger that advances it: either audio
 * completion or the end of a countdown.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.qingdao

import android.net.Uri
import android.os.Bundle
import android.view.View

import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.tp.vo.TopicParaphraseAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.tp.paraphrase.TopicParaphraseQuestionVo
import com.liulishuo.kion.module.question.base.booster.paper.BaseRecordAnswerFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import kotlinx.android.synthetic.main.fragment_booster_qingdao_topic_paraphrase.*

class TopicParaphraseBoosterPaperQuestionFragment :
    BaseRecordAnswerFragment<TopicParaphraseQuestionVo, TopicParaphraseAnswerVo>() {

    // Timing constants and the bundled intro audio used by the steps below.
    companion object {

        private const val PREPARE_DURATION_MS = 1000L * 120 // 准备时间 2 分钟

        /**
         * Parsed into a Uri for playback, and passed as a plain string to getAudioDuration for the
         * countdown.
         */
        private const val INTRO_AUDIO_URI = "asset:///qingdao/topic_paraphrase_intro.mp3"

        private const val RECORD_DURATION_MS = 1000L * 90 // 必须要 90 秒
    }

    override fun getUniqueLayoutId(): Int = R.layout.fragment_booster_qingdao_topic_paraphrase

    // Sets the question text once, when the view is created. The steps below only toggle its
    // visibility.
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // 先设置好内容
        mTvContent.text = questionVo.showText
    }

    override fun initTimeStatus() {
        // Statuses run in the order built: intro, original audio, preparation, start-record cue,
        // recording, stop, end. Clearing first keeps a repeated call from adding a second chain
        // after the old one.
        timeMachine
            .clearStatus()
            .buildBlockStatus(getString(R.string.status_question_intro)) {
                // The intro shows the guide and hides the question text. The next status swaps
                // them back.
                mGuideTv.visibility = View.VISIBLE
                mTvContent.visibility = View.GONE

                // The countdown only mirrors the intro audio's length. Its end callback does
                // nothing because the audio's completion advances the status, so it never advances
                // twice.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = getAudioDuration(INTRO_AUDIO_URI),
                        tips = it.statusMsg
                    ) {
                        // show nothing
                    }
                )

                playAudio(Uri.parse(INTRO_AUDIO_URI)) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus(getString(R.string.status_play_original_audio)) {
                // The guide is hidden and the question text is shown again while the original
                // audio plays.
                mGuideTv.visibility  = View.GONE
                mTvContent.visibility = View.VISIBLE

                // As in the intro, this countdown shows getAudioDurationById for the same audio
                // and does nothing at its end. Playback completion is what advances the step.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = getAudioDurationById(questionVo.audioId),
                        tips = it.statusMsg
                    ) {
                        // show nothing
                    }
                )
                playAudio(questionVo.audioId) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus(getString(R.string.status_question_prepare)) {
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = PREPARE_DURATION_MS,
                        tips = it.statusMsg
                    ) {
                        // This step plays no audio, so the end of the 120 000 ms countdown is what
                        // moves on to recording.
                        timeMachine.nextStatus()
                    }
                )
            }
            .buildBlockStatus(getString(R.string.status_start_record)) {
                // A plain tip with no countdown is shown while the cues play.
                answerMultiStatusLayout.show(
                    AnswerState.Tips(
                        tips = it.statusMsg
                    )
                )
                // The two cue sounds are merged and played as one track, so recording starts only
                // after both have played.
                playAudio(getConcatUri(getDiUri().toString(), getStartRecordUri().toString())) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus(getString(R.string.status_recording)) {
                // Recording lasts a fixed 90 000 ms. The reference id is empty when the question
                // has no first part.
                submitAlgoResult(
                    timeout = RECORD_DURATION_MS,
                    commonAlgoVo = CommonAlgoVo(
                        questionId = questionVo.questionId,
                        questionPartId = questionVo.part?.id.orEmpty(),
                        scoreMeta = questionVo.part?.audioPart?.algorithmScoreMetadata?.scoreMeta!!
                    )
                )
            }
            .buildBlockStatus(getString(R.string.status_stop_record)) {
                // This step runs after recording and does nothing beyond calling
                // showStopRecordStatus.
                showStopRecordStatus()
            }
            .buildBlockStatus(getString(R.string.status_end)) {
                // Answers are submitted only in this last step.
                submitAnswers()
            }
    }

    // The answer object takes nothing from the bean, while the question vo keeps
    // questionRemote.id.
    override fun buildAnswer(questionRemote: QuestionBean): TopicParaphraseAnswerVo =
        TopicParaphraseAnswerVo()

    // Only the first part is kept, and it is null when parts are missing or empty. Missing text or
    // audio id becomes an empty string.
    override fun buildQuestion(questionRemote: QuestionBean): TopicParaphraseQuestionVo =
        TopicParaphraseQuestionVo(
            questionId = questionRemote.id,
            showText = questionRemote.content?.audioTextPictureQuestion?.formattedText.orEmpty(),
            audioId = questionRemote.content?.audioTextPictureQuestion?.audioId.orEmpty(),
            part = questionRemote.content?.parts?.getOrNull(0)
        )
}
