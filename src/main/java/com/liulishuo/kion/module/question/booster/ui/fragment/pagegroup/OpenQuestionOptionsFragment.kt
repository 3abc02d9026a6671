/*
 * Runs an open-answer speaking question as a sequence of statuses on timeMachine: intro, guide
 * audio with the options, the original audio, a di cue, a 10 s recording, a score animation and a
 * result screen. The recording callback submits the part answer, stores partScore and scoreResult,
 * and only then advances, so every later status reads those two fields. The result screen lays out
 * a Good or Bad view and offers a retry, the next question or finishing, and a retry replays the
 * same statuses. buildQuestion and checkValidQuestion both require the first part to carry text
 * options, score metadata and a reference audio id.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.pagegroup

import android.net.Uri
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.customview.question.answer.ReadingResultStatus
import com.liulishuo.kion.customview.question.answer.ResultShowMode
import com.liulishuo.kion.customview.question.answer.ScoreResultActionEnum
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum
import com.liulishuo.kion.data.server.booster.assignment.SingleAudioAnswerReq
import com.liulishuo.kion.module.question.base.booster.bank.BankQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.open_question_options.model.OpenQuestionAnswer
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.open_question_options.model.OpenQuestionAudioVo
import kotlinx.android.synthetic.main.fragment_booster_open_question_options_qingdao.*

class OpenQuestionOptionsFragment : BankQuestionFragment<OpenQuestionAudioVo, OpenQuestionAnswer>() {

    // Both fields persist across statuses and retries. Until the first scored attempt they keep 0
    // and Good.
    private var partScore: Int = 0
    private var scoreResult: ScoreResultEnum = ScoreResultEnum.Good

    override fun getUniqueLayoutId() = R.layout.fragment_booster_open_question_options_qingdao

    // The recording limit is 10 × 1000 = 10000 ms. AnswerState.Recording calls stopLingoRecord()
    // when it expires.
    override val thirdTimeoutMillis = 10 * 1000L

    // The non-null assertions throw a NullPointerException when the question part has no text
    // options. This happens before super.checkValidQuestion() runs, so such a question fails here instead of
    // returning a (false, error) pair.
    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        //这里根据业务不同添加不同的验证规则
        questionVo.questionPart.textOptionsAudioAnswerPart!!.options!!
        return super.checkValidQuestion()
    }

    // Only builds the status list and its per-status hook; nothing in this method starts it. Views
    // keep whatever an earlier round set unless a status block or the hook resets them.
    override fun onPrepareQuestion() {

        // Inside apply, clearStatus, buildBlockStatus and the other unqualified builder calls go
        // to timeMachine, while view and field references still resolve against the fragment.
        timeMachine.apply {

            // Any previously built statuses are cleared, so the blocks below form the whole
            // sequence in the order they are built.
            clearStatus()

            doOnEachStatusStart {

                // This resets the result panel at the start of every status, so the Bad result
                // from an earlier attempt disappears once RecordAgain restarts the sequence.
                readingResultMultiStatusLayout2?.show(ReadingResultStatus.None)

            }

            // Each status is named by a resource string, and the it.statusMsg handed to the timers
            // below comes from the status being built.
            val statusShowIntro = getString(R.string.status_question_intro)
            // The intro waits firstTimeoutMillis, which is defined outside this class. Its timer
            // callback is the only call in this block that moves on to the guide status.
            buildBlockStatus(statusShowIntro) {
                ///显示介绍
                tvIntroduce.text =
                    getString(R.string.introduce_booster_open_question_options)


                ///设置倒计时1
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        firstTimeoutMillis, it.statusMsg
                    ) { timeMachine.nextStatus() }
                )

                rootMotionLayout
                    .transitionToState(R.id.scene_show_intro)


            }


            // The guide status uses the fixed BoosterQingDaoOpenQuestionOptions guide. It shows
            // the options with null as the second argument, so no correct option is marked yet.
            val statusPlayQuestionHind = getString(R.string.status_play_question_hind)
            buildBlockStatus(statusPlayQuestionHind) {

                val guideEnum =
                    GuideEnum.BoosterQingDaoOpenQuestionOptions
                //显示提示

                tvIntroduce.setText(guideEnum.guideTips)

                // The Uri is turned into a string only for getAudioDuration; playAudio takes
                // guideEnum.audioUri as it is.
                val alLoStr = guideEnum.audioUri
                // The countdown lasts as long as the guide audio, so the status advances about
                // when playback ends.
                val allTime = getAudioDuration("$alLoStr")
                //准备音频
                playAudio(
                    guideEnum.audioUri
                )
                //设置倒计时2
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        allTime,
                        it.statusMsg
                    ) { timeMachine.nextStatus() }
                )
                //显示选项
                boosterSequenceTextQuestionCardView.showSequenceText(
                    questionVo.questionPart.textOptionsAudioAnswerPart?.options?.map { it.text.orEmpty() },
                    null
                )
                rootMotionLayout
                    .transitionToState(R.id.scene_show_intro_question_content)
            }

            val statusPlayOriginalAudio = getString(R.string.status_play_original_audio)
            // Built with buildNPCBlockStatus rather than buildBlockStatus. The body plays the
            // question's own audio, found by audioId, and times the status with
            // getAudioDurationById for the same id.
            buildNPCBlockStatus(statusPlayOriginalAudio) {

                //准备音频

                questionVo.audioTextPictureQuestionContent.audioId.also { audioId ->
                    Uri.parse(getAudioUriString(audioId)).also { uri ->
                        val lcTime = getAudioDurationById(audioId)

                        // Playback and the countdown start in the same block. The countdown, not
                        // the end of playback, calls nextStatus.
                        playAudio(uri)
                        //设置倒计时2
                        answerMultiStatusLayout.show(
                            AnswerState.TimedTips(
                                lcTime,
                                it.statusMsg
                            ) { timeMachine.nextStatus() }
                        )

                        //显示选项
                        boosterSequenceTextQuestionCardView.showSequenceText(
                            questionVo.questionPart.textOptionsAudioAnswerPart?.options?.map { it.text.orEmpty() },
                            null
                        )
                        rootMotionLayout
                            .transitionToState(R.id.scene_show_only_question_content)



                    }

                }


            }

            //说DIDI
            val statusSaying = getString(R.string.status_di)
            buildBlockStatus(statusSaying) {
                // This status has no countdown and ends only when the di sound finishes playing.
                playAudio(getDiUri()) {
                    // Because nextStatus sits in the playback completion block, recording begins
                    // as soon as the cue ends, with no countdown in between.
                    timeMachine.nextStatus()
                }
            }

            //录音中
            val statusRecording = getString(R.string.status_recording)
            // The recording timer and startRecordCommon start together. The completion lambda
            // receives requestId, the algorithm result and the base64 score response, which go
            // into one SingleAudioAnswerReq together with the recorded wav path. If
            // assemblePartAnswers never calls onSucceedBlock, nothing in this status calls
            // nextStatus, so the sequence stays here.
            buildBlockStatus(statusRecording) {

                //设置倒计时
                answerMultiStatusLayout.show(
                    AnswerState.Recording(
                        thirdTimeoutMillis,
                        lingoRecorder
                    ) { stopLingoRecord() }
                )

                //开始录制
                startRecordCommon(
                    CommonAlgoVo(
                        answerVo.questionId,
                        questionVo.questionPart.id,
                        questionVo.scoreMeta
                    )
                ) { requestId, baseAlgorithmVo, scoreResponseBase64 ->

                    //提交中间题型答案
                    assemblePartAnswers(
                        answerVo.questionId,
                        arrayOf(
                            PartAnswerReq(
                                questionVo.questionPart.id,
                                singleAudioAnswer = SingleAudioAnswerReq(
                                    requestId = requestId,
                                    scoreResponse = scoreResponseBase64,
                                    wavPath = baseAlgorithmVo.recordAudioFilePath
                                )
                            )
                        ),
                        onSucceedBlock = {
                        // This runs once for every submitted recording, retries included. Each
                        // RecordAgain round therefore raises questionIndex again before it reaches
                        // ScoreResultButtons.
                        questionIndex++
                        /**
                         * 获取分数
                         */
                        partScore =
                            it.getPartScoreById(answerVo.questionId, questionVo.questionPart.id)

                        // scoreResult must be set before nextStatus(), because the animation and
                        // result statuses that follow read it rather than partScore.
                        scoreResult = ScoreResultEnum.buildScoreResultEnumBy60(partScore)

                        // The sequence advances only after the part answer has been assembled and
                        // scored, so a slow submission holds the recording status.
                        timeMachine.nextStatus()
                    })
                }

            }

            /**
             * 依分数显示动画
             */
            val statusScoreResultAnimation = getString(R.string.status_score_result_animation)
            // Shows the animation chosen by scoreResult and leaves only through the animation's
            // callback; partScore is not read here.
            buildBlockStatus(statusScoreResultAnimation) {

                answerMultiStatusLayout.show(
                    AnswerState.ScoreResultAnimation(
                        scoreResult
                    ) { timeMachine.nextStatus() }
                )


            }



            /**
             * 依分数显示文字及按钮
             */
            val statusScoreResult = getString(R.string.status_score_result)
            // Good and Bad lay out different views. Only Bad changes the motion scene, so after
            // Good the screen stays in scene_show_only_question_content, the last scene set by an
            // earlier status.
            buildBlockStatus(statusScoreResult) {

                when (scoreResult) {
                    // Good does not touch readingResultMultiStatusLayout2, which the per-status
                    // hook has already set to None, so no score panel appears.
                    ScoreResultEnum.Good -> {

                        // The same views are reused across retries, so each branch sets alpha
                        // explicitly. Good hides the intro text and Bad restores it.
                        tvIntroduce.alpha = 0f
                        //显示选项
                        boosterSequenceTextQuestionCardView.showSequenceText(
                            questionVo.questionPart.textOptionsAudioAnswerPart?.options?.map { it.text.orEmpty() },
                            null
                        )

                    }
                    // Only a Bad result shows the correct option, the score panel and the playback
                    // buttons. Those buttons pair the correct option with refAudioUri and the
                    // record view with recordWavPath. If recordAudioAnimatorImageView2 is null, no
                    // playback listeners are bound.
                    ScoreResultEnum.Bad -> {
                        tvIntroduce.alpha = 1f

                        // This fixed message replaces the guide text that the guide status put in
                        // tvIntroduce.
                        tvIntroduce
                            .text = "别灰心，听听下面的参考答案，加油！"

                        //显示选项
                        boosterSequenceTextQuestionCardView.showSequenceText(
                            questionVo.questionPart.textOptionsAudioAnswerPart?.options?.map { it.text.orEmpty() },
                            questionVo.questionPart.textOptionsAudioAnswerPart?.firstCorrectIndex
                        ) { correctImageView->


                            recordAudioAnimatorImageView2?.also { recordImageView->
                                AnimatorImageView.bindClickListeners(
                                    lingoAudioPlayer,
                                    correctImageView to questionVo.refAudioUri,
                                    recordImageView to Uri.parse(recordWavPath)
                                )
                            }




                        }

                        // The panel gets partScore, true and ResultShowMode.RECORD. The safe call
                        // skips it when the view is null in this layout.
                        readingResultMultiStatusLayout2?.show(
                            ReadingResultStatus.Result2(
                                partScore,
                                true,
                                ResultShowMode.RECORD
                            )
                        )

                        rootMotionLayout
                            .transitionToState(R.id.scene_show_read_result)
                    }

                    else -> {

                    }
                }

                // The buttons are shown for every scoreResult, including values that fall into the
                // empty else branch above.
                answerMultiStatusLayout.show(
                    AnswerState.ScoreResultButtons(
                        showAnimation = isLastQuestion(), enabled = true, scoreResultEnum = scoreResult, answerCount = questionIndex
                    ) { scoreResultActionEnum ->

                        when (scoreResultActionEnum) {

                            // startFromFirst reruns the intro, guide, original audio, di and
                            // recording statuses in build order. answerCount reflects every scored
                            // attempt: if questionIndex was 0 before the first attempt, the
                            // buttons get 1 after it and 2 after one retry.
                            ScoreResultActionEnum.RecordAgain -> {
                                // This replays from the intro status. partScore and scoreResult
                                // keep the previous attempt's values until the new recording is
                                // scored.
                                timeMachine.startFromFirst()
                            }

                            ScoreResultActionEnum.NextFragment -> {
                                showNextQuestionFragment()
                            }

                            ScoreResultActionEnum.CompleteAll -> {
                                // CompleteAll closes the hosting activity instead of moving to
                                // another fragment.
                                _mActivity.finish()
                            }

                            else -> {}

                        }


                    }
                )


            }


        }
    }


    // The answer starts with only the question id. Its part answers are sent through
    // assemblePartAnswers in the recording status.
    override fun buildAnswer(questionRemote: QuestionBean) = OpenQuestionAnswer(questionRemote.id)

    // Only the first entry of parts and its first reference audio id are read. An empty parts or
    // refAudioIds list throws IndexOutOfBoundsException, and any missing nested field throws a
    // NullPointerException.
    override fun buildQuestion(questionRemote: QuestionBean): OpenQuestionAudioVo {


        // The first reference audio id becomes a Uri through getAudioUriString. The Bad result
        // later pairs this Uri with the correct option's image.
        return OpenQuestionAudioVo(
            questionRemote.content!!.audioTextPictureQuestion!!,
            questionRemote.content!!.parts!![0],
            questionRemote.content!!.parts!![0].textOptionsAudioAnswerPart!!.algorithmScoreMetadata!!.scoreMeta!!,
            Uri.parse(getAudioUriString(
                questionRemote.content!!.parts!![0].textOptionsAudioAnswerPart!!.refAudioIds!![0]
            ))
        )
    }


}
