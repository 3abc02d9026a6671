/*
 * Runs a situational question-and-answer speaking exercise as a chain of timed statuses on the
 * inherited timeMachine. onPrepareQuestion queues an intro and a preparation status, then showPart
 * adds one part's statuses: play the prompt audio, a beep, a timed recording that is scored and
 * submitted, a score animation, and a result screen. The status blocks share currentPartIndex,
 * partScore and scoreResult. The recording's success callback writes partScore and scoreResult,
 * and the later statuses read them. restartPart clears the queued statuses before it builds and
 * starts the next part's statuses.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.situational_qa

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.customview.question.answer.ReadingResultStatus
import com.liulishuo.kion.customview.question.answer.ResultShowMode
import com.liulishuo.kion.customview.question.answer.ScoreResultActionEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum
import com.liulishuo.kion.data.server.booster.assignment.SingleAudioAnswerReq
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.sqa.SQAAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.sqa.SQAQuestionVo
import com.liulishuo.kion.module.question.base.booster.bank.BankQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

/**
 * 情景问答
 */
abstract class SituationalQaSpeakingFragment : BankQuestionFragment<SQAQuestionVo, SQAAnswerVo>() {
    /**
     * Result of the latest scored attempt. It starts as Good, and the animation and result
     * statuses read it to choose what to show.
     */
    private var scoreResult: ScoreResultEnum = ScoreResultEnum.Good

    /**
     * Index into questionVo.questionParts of the part being run. showPart sets it even when the
     * index is out of range.
     */
    private var currentPartIndex = 0

    /**
     * Score returned for the latest attempt at the current part, shown on the reading result
     * layout.
     */
    private var partScore = 0


    /**
     * True on the final part, and also when questionParts is empty, since 0 >= -1.
     */
    private fun isLastPart(): Boolean {
        return currentPartIndex >= questionVo.questionParts.size - 1
    }

    private fun showPart(index: Int) {
        currentPartIndex = index
        // getOrNull turns an out-of-range index into a no-op apart from the index update.
        // questionIndex goes back to 0, so the first scored attempt at the new part makes it 1.
        questionVo.questionParts.getOrNull(index)?.let {
            questionIndex = 0
            runPartFlow(it)
            updateProgress(index)
        }
    }

    /**
     * Sends the fraction of parts reached, e.g. index 1 of 3 parts gives 2/3. A single-part
     * question sends -1f instead of a fraction.
     */
    private fun updateProgress(index: Int) {
        (activity as? FragmentInteraction)?.updateProgressBarFromFragment(if (questionVo.questionParts.size == 1) {
            -1f
        } else {
            ((index + 1).toFloat() / (questionVo.questionParts.size))
        })
    }


    /**
     * Order matters: the old statuses are cleared, showPart builds the new part's statuses, and
     * only then does the machine start from the first of them, so no intro or earlier-part status
     * stays queued.
     */
    private fun restartPart(index: Int) {
        timeMachine.clearStatus()
        showPart(index)
        timeMachine.startFromFirst()
    }


    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        questionVo.questionParts.forEach {
            // Each !! throws if a part lacks scoring reference points or a prompt audio id, which
            // runPartFlow relies on later. These checks run before the parent's validation.
            it.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!.refScorePoints!!
            it.audioPart!!.ask!!.audioId!!
        }
        return super.checkValidQuestion()
    }

    /**
     * Tip is the current part's first reference audio id, or null when any link in the chain is
     * missing.
     */
    override fun getTipText(): String? = questionVo.questionParts.getOrNull(currentPartIndex)?.audioPart?.refAudioIds?.getOrNull(0)

    override fun getUniqueLayoutId(): Int = R.layout.fragment_booster_situation_qa_jiang_su

    /**
     * The preparation status lasts 10 s and the recording status lasts 15 s.
     */
    override val secondTimeoutMillis: Long
        get() = 10 * 1000L

    override val thirdTimeoutMillis: Long
        get() = 15 * 1000L

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPrepareQuestion() {
        // The per-status hook hides the reference answer views and resets the reading result, so a
        // result shown for one attempt does not stay visible into the next status.
        timeMachine.clearStatus().doOnEachStatusStart {
            requireView().findViewById<AppCompatTextView>(ViewIds.id.tvRefAnswerTitle).isGone = true
            requireView().findViewById<AnimatorImageView>(ViewIds.id.refAudioAnimatorImageView).isGone = true
            requireView().findViewById<AppCompatTextView>(ViewIds.id.tvRefAnswer).isGone = true
            readingResultMultiStatusLayout?.show(ReadingResultStatus.None)
        }.buildBlockStatus(getString(R.string.status_question_intro)) {
            // Progress is set for the first part while the intro runs.
            updateProgress(0)
            answerMultiStatusLayout.show(
                AnswerState.TimedTips(firstTimeoutMillis, it.statusMsg) {
                    timeMachine.nextStatus()
                }
            )
            requireView().findViewById<MotionLayout>(ViewIds.id.rootMotionLayout).transitionToState(R.id.scene_show_intro)
        }.buildBlockStatus(getString(R.string.status_question_prepare)) {
            requireView().findViewById<AppCompatTextView>(ViewIds.id.tvResultQuestionContent).text = questionVo.audioTextPictureQuestionContent.formattedText
            answerMultiStatusLayout.show(
                AnswerState.TimedTips(secondTimeoutMillis, it.statusMsg) {
                    timeMachine.nextStatus()
                }
            )
            requireView().findViewById<MotionLayout>(ViewIds.id.rootMotionLayout).transitionToState(R.id.scene_show_question_content)
        }
        // Part 0's statuses are appended after intro and prepare without clearing, so only the
        // first part is preceded by them.
        showPart(0)
    }

    /**
     * Both content fields are required, and a missing one throws here.
     */
    override fun buildQuestion(questionRemote: QuestionBean): SQAQuestionVo {
        return SQAQuestionVo(
            audioTextPictureQuestionContent = questionRemote.content!!.audioTextPictureQuestion!!,
            questionParts = questionRemote.content!!.parts!!,
        )
    }

    /**
     * The answer starts with only the question id. Each attempt submits its part answer through
     * assemblePartAnswers.
     */
    override fun buildAnswer(questionRemote: QuestionBean): SQAAnswerVo {
        return SQAAnswerVo(
            questionId = questionRemote.id,
        )
    }

    private fun runPartFlow(bean: QuestionPartBean) {
        val audioPart = bean.audioPart!!
        val ask = audioPart.ask!!
        val originAudioId = ask!!.audioId
        val originAudioDuration = getAudioDurationById(originAudioId)

        timeMachine.buildNPCBlockStatus(getString(R.string.status_play_original_audio)) {
            playAudio(originAudioId)
            // The prompt window is twice the audio duration plus 1000, e.g. a duration of 3000
            // gives 7000, before the next status starts.
            answerMultiStatusLayout.show(
                AnswerState.TimedTips(
                    durationMillis = originAudioDuration * 2 + 1000,
                    tips = it.statusMsg
                ) {
                    timeMachine.nextStatus()
                }
            )
            requireView().findViewById<MotionLayout>(ViewIds.id.rootMotionLayout).transitionToState(R.id.scene_show_question_content)
        }.buildBlockStatus(getString(R.string.status_di)) {
            // The beep's completion callback starts the recording, so this status has no fixed
            // timeout.
            playAudio(getDiUri()) {
                timeMachine.nextStatus()
            }
        }.buildBlockStatus(getString(R.string.status_recording)) {
            // The recording runs for thirdTimeoutMillis and stops the recorder when that time
            // ends.
            answerMultiStatusLayout.show(
                AnswerState.Recording(
                    durationMillis = thirdTimeoutMillis,
                    lingoRecorder = lingoRecorder,
                    onFinishBlock = {
                        stopLingoRecord()
                    }
                )
            )
            // The scored recording is submitted as a single part answer. The shown code updates
            // questionIndex, partScore and scoreResult and advances the machine only from
            // onSucceedBlock.
            startRecordCommon(
                CommonAlgoVo(
                    questionId = questionId,
                    questionPartId = bean.id,
                    scoreMeta = bean.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!,
                )
            ) { requestId, baseAlgorithmVo, scoreResponseBase64 ->
                assemblePartAnswers(
                    questionId = questionId,
                    partAnswerReqArray = arrayOf(
                        PartAnswerReq(
                            partId = bean.id,
                            singleAudioAnswer = SingleAudioAnswerReq(
                                requestId = requestId,
                                scoreResponse = scoreResponseBase64,
                                wavPath = baseAlgorithmVo.recordAudioFilePath
                            )
                        )
                    ),
                    onSucceedBlock = {
                    questionIndex += 1
                    partScore = it.getPartScoreById(questionId, bean.id)
                    scoreResult = ScoreResultEnum.buildScoreResultEnumBy60(partScore)
                    timeMachine.nextStatus()
                })
            }
        }.buildBlockStatus(getString(R.string.status_score_result_animation)) {
            // The animation takes its look from the scoreResult set in the recording status.
            answerMultiStatusLayout.show(
                AnswerState.ScoreResultAnimation(scoreResult) {
                    timeMachine.nextStatus()
                }
            )
        }.buildBlockStatus(getString(R.string.status_score_result)) {
            val isLastPart = isLastPart()
            // This is computed when the result status starts, so the button callbacks use this
            // part's successor even when they fire later.
            val nextPartIndex = currentPartIndex + 1
            fun showReadingResultMultiStatusLayout() {
                readingResultMultiStatusLayout?.show(
                    ReadingResultStatus.Result(
                        partScore,
                        true,
                        ResultShowMode.RECORD,
                    )
                )
                requireView().findViewById<AppCompatTextView>(ViewIds.id.tvResultQuestionContent).text = questionVo.audioTextPictureQuestionContent.formattedText
                val refScorePoint = bean.audioPart?.algorithmScoreMetadata?.scoreMeta?.refScorePoints?.find {
                    it.isCorrect == true
                }
                requireView().findViewById<AppCompatTextView>(ViewIds.id.tvRefAnswerTitle).isVisible = true
                requireView().findViewById<AppCompatTextView>(ViewIds.id.tvRefAnswer).isVisible = true
                // The first attempt at a part (questionIndex 1) shows only keywords. Later
                // attempts show the full reference text and its audio view.
                if (questionIndex == 1) {
                    requireView().findViewById<AppCompatTextView>(ViewIds.id.tvRefAnswerTitle).text = "参考答案的关键词"
                    requireView().findViewById<AnimatorImageView>(ViewIds.id.refAudioAnimatorImageView).isGone = true
                    // Keywords of the correct reference point are joined with 、, e.g. [a, b] and
                    // [c] give a、b、c、 and removeSuffix drops the last separator. If there is no
                    // correct point, the result is an empty string.
                    val answerKeywords = buildString {
                        refScorePoint?.scorePoints?.forEach {
                            it.keyWords?.forEach {
                                append(it)
                                append("、")
                            }
                        }
                    }
                    requireView().findViewById<AppCompatTextView>(ViewIds.id.tvRefAnswer).text = answerKeywords.removeSuffix("、")
                } else {
                    requireView().findViewById<AppCompatTextView>(ViewIds.id.tvRefAnswerTitle).text = "参考答案"
                    // The text is looked up by the part's first reference audio id in the
                    // assignment assets, which must be non-null.
                    requireView().findViewById<AppCompatTextView>(ViewIds.id.tvRefAnswer).text = getAudioText(questionVo.questionParts.getOrNull(currentPartIndex)?.audioPart?.refAudioIds?.getOrNull(0), getAssignmentContent().assets!!)
                    requireView().findViewById<AnimatorImageView>(ViewIds.id.refAudioAnimatorImageView).isVisible = true
                }
                requireView().findViewById<MotionLayout>(ViewIds.id.rootMotionLayout).transitionToState(R.id.scene_show_read_result)
            }
            fun showAnswerMultiStatusLayoutScoreResultV2() {
                // Buttons are enabled only on the last part and get the attempt count from
                // questionIndex.
                answerMultiStatusLayout.show(
                    AnswerState.ScoreResultButtons(
                        showAnimation = isLastQuestion(),
                        enabled = isLastPart,
                        scoreResultEnum = scoreResult,
                        answerCount = questionIndex
                    ) {
                        when (it) {
                            // RecordAgain does not reset questionIndex, so a retry counts as a
                            // later attempt. The result status still runs, so it is stopped first.
                            ScoreResultActionEnum.RecordAgain -> timeMachine.run { stop(); startFromFirst() }
                            ScoreResultActionEnum.NextFragment -> showNextQuestionFragment()
                            ScoreResultActionEnum.CompleteAll -> _mActivity.finish()
                            // NextPart goes through restartPart so the finished part's statuses
                            // are cleared first.
                            ScoreResultActionEnum.NextPart -> restartPart(nextPartIndex)
                            else -> {}
                        }
                    }
                )
            }
            // Good on a non-final part moves on with no result screen. Bad always shows the
            // buttons and the reference answer. Any other value leaves this status with nothing
            // new shown.
            when (scoreResult) {
                ScoreResultEnum.Good -> {
                    if (isLastPart) {
                        showAnswerMultiStatusLayoutScoreResultV2()
                    } else {
                        restartPart(nextPartIndex)
                    }
                }

                ScoreResultEnum.Bad -> {
                    showAnswerMultiStatusLayoutScoreResultV2()
                    showReadingResultMultiStatusLayout()
                }

                else -> {}
            }
        }
    }
}
