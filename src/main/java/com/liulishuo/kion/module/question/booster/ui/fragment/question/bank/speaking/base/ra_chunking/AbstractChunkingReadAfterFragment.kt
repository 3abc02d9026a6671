/*
 * Runs a timed read-aloud question as a chain of statuses on timeMachine: an intro with guide
 * text, reading the passage, a beep, recording, a score animation, and then a score result screen.
 * The recording status submits the audio answer, keeps the part score and its score band, and
 * fetches the report. It then colors each word by its score, both in the passage view and in the
 * report view, and reads whether chunking applies. The fields score, scoreResult, isChunking and
 * answerCount carry these results from the recording status to the two later statuses, so the
 * chain must run in build order. The result screen either offers the chunking correction or shows
 * retry and next buttons.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.ra_chunking

import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.common.CommonMarkdownTextView
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.customview.question.answer.ReadingResultStatus
import com.liulishuo.kion.customview.question.answer.ResultShowMode
import com.liulishuo.kion.customview.question.answer.ScoreResultActionEnum
import com.liulishuo.kion.data.server.assignment.question.MetaBean
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.booster.assignment.AnswerSelectionRuleEnum
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.QuestionReportResp
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum
import com.liulishuo.kion.data.server.booster.assignment.SingleAudioAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.WordScoreEnum
import com.liulishuo.kion.module.chunking.ui.activity.sr.BoosterSRChunkingActivity
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo.ReadAfter2AnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo.ReadAfter2QuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.LogUtil
import com.liulishuo.kion.util.SpanUtils
import java.util.concurrent.TimeUnit

abstract class AbstractChunkingReadAfterFragment :
    RaChunkingBaseFragment() {
    /**
     * Taken from the question report after each recording; true allows the chunking correction
     * button for scores in range.
     */
    private var isChunking = false
    /**
     * Part score from the answer submission; stays 0 until the first recording is scored.
     */
    private var score = 0
    /**
     * Together with maxScore this forms the half-open range [20, 80): a score of 20 qualifies for
     * chunking, but 80 does not.
     */
    private val minScore = 20
    private val maxScore = 80
    /**
     * The colors are resolved lazily on first use, which happens while coloring report words, so
     * _mActivity must be attached by then.
     */
    private val colorTextBlack by lazy { ContextCompat.getColor(_mActivity, R.color.colorTextBlack) }
    private val colorTextBlue by lazy { ContextCompat.getColor(_mActivity, R.color.colorTextBlue) }
    private val colorTextRed by lazy { ContextCompat.getColor(_mActivity, R.color.colorTextRed) }
    /**
     * Holds Good until the first submission overwrites it; it drives both the animation and the
     * result buttons.
     */
    private var scoreResult = ScoreResultEnum.Good
    /**
     * Counts completed attempts in this fragment instance and is never reset, so the first result
     * screen passes 1 and the first retry passes 2.
     */
    private var answerCount = 0

    override fun getTipText(): String? =
        questionVo.audioId

    /**
     * Reading time comes from secondTimeoutMillis and recording time from thirdTimeoutMillis;
     * toSeconds truncates, so 45500 ms shows as 45.
     */
    private fun getGuideText() =
        "你将有${TimeUnit.MILLISECONDS.toSeconds(secondTimeoutMillis)}秒钟的时间阅读屏幕上的短文。并作朗读准备。当听到“嘀”的信号时，立即在${TimeUnit.MILLISECONDS.toSeconds(
            thirdTimeoutMillis
        )}秒钟内将短文朗读一遍。"

    override fun getUniqueLayoutId() = R.layout.fragment_booster_read_after_jiang_su

    @SuppressLint("SetTextI18n")
    override fun onPrepareQuestion() {
        // Each block must call timeMachine.nextStatus() when it is done; the chain only advances
        // through those calls, in the order the statuses are built.
        timeMachine
            .clearStatus().buildBlockStatus(getString(R.string.status_question_intro)) {
                requireView().findViewById<AppCompatTextView>(R.id.tvEssayTitle)
                    .visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.tvGuide).visibility =
                    View.VISIBLE
                requireView().findViewById<CommonMarkdownTextView>(R.id.tvEssayContent)
                    .visibility =
                    View.GONE
                requireView().findViewById<LinearLayoutCompat>(R.id.llReport).visibility =
                    View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tvEssayTitle)
                    .text =
                    "《${questionVo.meta?.articleTitle}》"
                val difficulty = MetaBean.DifficultyEnum.getDifficultyEnum(questionVo.meta?.difficulty).stringText
                val guidTv = requireView().findViewById<AppCompatTextView>(R.id.tvGuide)

                // If the difficulty has no text, the guide is shown alone; otherwise the
                // difficulty sits on its own line above the guide.
                if (difficulty.isEmpty()) {
                    guidTv.text = getGuideText()

                } else {
                    guidTv.text = "$difficulty${System.lineSeparator()}" + getGuideText()
                }
                // The intro stays up for firstTimeoutMillis, and the timer's callback moves on to
                // the reading status.
                answerMultiStatusLayout.show(AnswerState.TimedTips(firstTimeoutMillis, it.statusMsg) {
                    timeMachine.nextStatus()
                }
                )
            }.buildNPCBlockStatus(getString(R.string.status_question_prepare)) {
                // The reading status hides the title and guide and shows the passage as markdown
                // for secondTimeoutMillis.
                requireView().findViewById<AppCompatTextView>(R.id.tvEssayTitle)
                    .visibility =
                    View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tvGuide).visibility =
                    View.GONE
                requireView().findViewById<CommonMarkdownTextView>(R.id.tvEssayContent)
                    .visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayoutCompat>(R.id.llReport).visibility =
                    View.GONE
                requireView().findViewById<CommonMarkdownTextView>(R.id.tvEssayContent)
                    .setMarkdown(questionVo.text)
                answerMultiStatusLayout.show(AnswerState.TimedTips(secondTimeoutMillis, it.statusMsg) {
                    timeMachine.nextStatus()
                }
                )
            }.buildBlockStatus(getString(R.string.status_di)) {
                // Recording only starts from the beep's completion callback, so the beep never
                // overlaps the recording.
                playAudio(getDiUri()) { timeMachine.nextStatus() }
            }.buildBlockStatus(getString(R.string.status_recording)) {
                LogUtil.log(tagName, "ddd 录音中...")
                // The recorder view runs for thirdTimeoutMillis, and its callback stops the
                // recorder.
                answerMultiStatusLayout.show(AnswerState.Recording(thirdTimeoutMillis, lingoRecorder) {
                    stopLingoRecord()
                }
                )
                // scoreMeta is force-unwrapped, so an answer without score metadata throws here.
                val commonAlgoVo = CommonAlgoVo(answerVo.questionId, answerVo.questionPartId, answerVo.scoreMeta!!)
                // The callback receives the request id, the algorithm result carrying the wav
                // path, and the base64 score response; all three go into a single PartAnswerReq
                // for this part.
                startRecordCommon(commonAlgoVo) { requestId, baseAlgorithmVo, scoreResponseBase64 ->
                    assemblePartAnswersHandledError(
                        questionId = answerVo.questionId,
                        partAnswerReqArray = *arrayOf(
                            PartAnswerReq(
                                partId = answerVo.questionPartId,
                                singleAudioAnswer = SingleAudioAnswerReq(
                                    requestId = requestId,
                                    scoreResponse = scoreResponseBase64,
                                    wavPath = baseAlgorithmVo.recordAudioFilePath
                                )
                            )
                        )
                    ) {
                        // The score band is derived from this score, and both fields are read
                        // later by the animation and result statuses.
                        score = it.getPartScoreById(answerVo.questionId, answerVo.questionPartId)
                        scoreResult = ScoreResultEnum.buildScoreResultEnumBy80(score)
                        // The chain advances only inside this report callback, after the words are
                        // colored and isChunking is set.
                        requestReport(studentShsebpId, answerVo.questionId) { questionReportResp ->
                            val partReportResp =
                                questionReportResp.report.partReports[answerVo.questionPartId] as? QuestionReportResp.ReportResp.PartReportResp?
                            partReportResp?.run {
                                // One builder writes into the passage view and one into the report
                                // text; each scored word is appended with its color, followed by a
                                // space.
                                val essayTitleBuilder =
                                    SpanUtils.from(
                                        requireView().findViewById<CommonMarkdownTextView>(
                                            R.id.tvEssayContent
                                        )
                                    )
                                val reportTitleBuilder =
                                    SpanUtils.from(
                                        requireView().findViewById<AppCompatTextView>(
                                            R.id.tvReportContent
                                        )
                                    )
                                // If the audio response, the readaloud data or the word scores are
                                // null, no words are appended, but both builders are still
                                // finished below.
                                this.audioResp?.readaloud.let { readaloudResp ->
                                    readaloudResp?.wordScores?.let { wordScores ->
                                        wordScores.forEach { wordScoreResp ->
                                            val wordScoreEnum =
                                                WordScoreEnum.getWordScoreEnumByScore(
                                                    wordScoreResp.score
                                                )
                                            // Words in the Good band stay black, Middle turns blue
                                            // and Bad turns red, in both views.
                                            val color = when (wordScoreEnum) {
                                                WordScoreEnum.Good -> colorTextBlack
                                                WordScoreEnum.Middle -> colorTextBlue
                                                WordScoreEnum.Bad -> colorTextRed
                                            }
                                            essayTitleBuilder.append(wordScoreResp.word).setForegroundColor(color)
                                                .append(" ")
                                            reportTitleBuilder.append(wordScoreResp.word).setForegroundColor(color)
                                                .append(" ")
                                        }
                                    }
                                }
                                // These finish both builders after the loop, even when the part
                                // report had no words.
                                essayTitleBuilder.create()
                                reportTitleBuilder.create()
                            }
                            // This is read from the whole report, so it is set even when the part
                            // report for this part is missing.
                            this.isChunking = questionReportResp.isChunking
                            // answerCount is bumped only after the report arrives, and again on
                            // every retry through RecordAgain. ScoreResultButtons receives the
                            // bumped value.
                            answerCount += 1
                            timeMachine.nextStatus()
                        }
                    }
                }
            }
            .buildBlockStatus(getString(R.string.status_score_result_animation)) {
                // The animation status shows only the passage, now colored by word scores.
                requireView().findViewById<AppCompatTextView>(R.id.tvEssayTitle)
                    .visibility =
                    View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tvGuide).visibility =
                    View.GONE
                requireView().findViewById<CommonMarkdownTextView>(R.id.tvEssayContent)
                    .visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayoutCompat>(R.id.llReport).visibility =
                    View.GONE
                // The animation plays the score band and then advances to the result status.
                answerMultiStatusLayout.show(AnswerState.ScoreResultAnimation(scoreResult) {
                    timeMachine.nextStatus()
                }
                )
            }.buildBlockStatus(getString(R.string.status_score_result)) {
                // The result status hides the passage and shows only the report layout.
                requireView().findViewById<AppCompatTextView>(R.id.tvEssayTitle)
                    .visibility =
                    View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tvGuide).visibility =
                    View.GONE
                requireView().findViewById<CommonMarkdownTextView>(R.id.tvEssayContent)
                    .visibility =
                    View.GONE
                requireView().findViewById<LinearLayoutCompat>(R.id.llReport).visibility =
                    View.VISIBLE

                // readingResultMultiStatusLayout may be null, in which case the score display is
                // skipped.
                readingResultMultiStatusLayout?.show(ReadingResultStatus.Result(score, true, ResultShowMode.BOTH))
                // The buttons are built lazily because only two of the three branches below show
                // them; each use reads the current scoreResult and answerCount, with a retry limit
                // of 2.
                val scoreResultShow = {
                    answerMultiStatusLayout.show(
                        AnswerState.ScoreResultButtons(
                            showAnimation = isLastQuestion(),
                            enabled = true,
                            scoreResultEnum = scoreResult,
                            answerCount = answerCount,
                            retryLimit = 2
                        ) {
                            when (it) {
                                // Restarting from the first status reruns the intro and recording,
                                // which overwrites score, scoreResult and isChunking, while
                                // answerCount keeps growing.
                                ScoreResultActionEnum.RecordAgain -> timeMachine.startFromFirst()
                                ScoreResultActionEnum.NextFragment, ScoreResultActionEnum.NextPart -> showNextQuestionFragment()
                                // Finishing the host activity ends the whole session.
                                ScoreResultActionEnum.CompleteAll -> _mActivity.finish()
                            }
                        }
                    )
                }
                // For example, isChunking true with a score of 65 shows the chunking button, a
                // score of 85 or 15 shows the normal buttons, and isChunking false always shows
                // the normal buttons.
                if (isChunking) {
                    // offer the chunking correction only for scores in [minScore, maxScore)
                    if (score in minScore until maxScore) {
                        // This branch shows only the tip button and not the score result buttons.
                        answerMultiStatusLayout.show(AnswerState.TipsButton("开始AI老师改错") {
                            // The activity is opened with !isLastQuestion() and the ordinal of
                            // Nearest, so it depends on the enum order.
                            BoosterSRChunkingActivity.start(
                                _mActivity,
                                studentShsebpId,
                                answerVo.questionId,
                                !isLastQuestion(),
                                AnswerSelectionRuleEnum.Nearest.ordinal
                            )
                        }
                        )
                    } else {
                        scoreResultShow()
                    }
                } else {
                    scoreResultShow()
                }
            }
    }

    /**
     * Both the answer and the question view objects are built from the same remote QuestionBean.
     */
    override fun buildAnswer(questionRemote: QuestionBean) = ReadAfter2AnswerVo.create(questionRemote)
    override fun buildQuestion(questionRemote: QuestionBean) = ReadAfter2QuestionVo.create(questionRemote)
}
