/*
 * Runs one timed read-aloud question. It builds the question and answer value objects from the
 * server bean, then runs a fixed chain of states: guide audio, reading preparation, recording
 * start, recording with scoring, recording stop and submit. Each state moves on by calling
 * timeMachine.nextStatus() from its own callback. The scoring callback stores the result as the
 * part answer before the chain advances, and the final state saves the answers.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.ra2

import android.text.method.ScrollingMovementMethod
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.SingleAudioAnswerRealm
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.ra2.vo.Ra2AnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.ra2.vo.Ra2QuestionVo
import com.liulishuo.kion.module.question.base.assignment.BaseAnswerMultiStatusAssignmentQuestionFragment
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import kotlinx.android.synthetic.main.fragment_liaocheng_ra2.*

class LiaochengRa2Fragment : BaseAnswerMultiStatusAssignmentQuestionFragment<Ra2QuestionVo, Ra2AnswerVo>() {

    override fun buildQuestion(questionRemote: QuestionBean): Ra2QuestionVo {
        // Assumes content and its audioTextPictureQuestion are present; if either is null, the !!
        // throws a NullPointerException.
        return Ra2QuestionVo(questionRemote, questionRemote.content!!.audioTextPictureQuestion!!)
    }


    override fun buildAnswer(questionRemote: QuestionBean): Ra2AnswerVo {
        // Only the first part is used, taking its id and score metadata. An empty parts list
        // throws IndexOutOfBoundsException, and any null field throws at the !!.
        return Ra2AnswerVo(
            questionRemote.id,
            questionRemote.content!!.parts!![0].id,
            questionRemote.content!!.parts!![0].audioPart!!.algorithmScoreMetadata!!.scoreMeta!!
        )
    }

    override fun initTimeStatus() {
        // Resets the answer layout to idle before the first state renders.
        answerMultiStatusLayout.show(AnswerState.Idle)
        // 创建答题时间状态线
        timeMachine.clearStatus()
            .buildBlockStatus("题目说明") {
                tvEssayTitle.visibility = View.VISIBLE
                tvGuide.visibility = View.VISIBLE
                tvEssayContent.text = ""
                tvGuide.text = GuideEnum.LiaoChengLangDuDUanWenIntro.guideTips
                // The countdown lasts as long as the intro audio. When it ends, the layout returns
                // to idle and the chain moves to preparation. The playback callback is empty, so
                // only this countdown advances the state.
                answerMultiStatusLayout.show(AnswerState.TimedTips(
                    getAudioDuration(GuideEnum.LiaoChengLangDuDUanWenIntro.audioUri.toString()),
                    GuideEnum.LiaoChengLangDuDUanWenIntro.guideBottomTips) {
                    answerMultiStatusLayout.show(AnswerState.Idle)
                    timeMachine.nextStatus()
                })
                playAudio(GuideEnum.LiaoChengLangDuDUanWenIntro.audioUri) {}
            }
            .buildBlockStatus("阅题准备") {
                tvEssayTitle.visibility = View.GONE
                tvGuide.visibility = View.GONE
                // 填充短文内容
                tvEssayContent.movementMethod = ScrollingMovementMethod.getInstance()
                tvEssayContent.setMarkdown(questionVo.question.content?.audioTextPictureQuestion?.formattedText)
                // The preparation countdown uses getStartDelay(), which is 120000 ms (two minutes)
                // here, and then advances to recording.
                answerMultiStatusLayout.show(AnswerState.TimedTips(getStartDelay(), "阅题准备") {
                    timeMachine.nextStatus()
                })
            }
            .buildBlockStatus("开始录音") {
                answerMultiStatusLayout.show(AnswerState.Tips("开始录音"))
                // Advances only once the recorder reports that it has started.
                startRecording {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus(getString(R.string.status_recording)) {
                // The recording countdown uses getRecordDelay(). When it finishes, it calls
                // stopLingoRecord().
                answerMultiStatusLayout.show(
                    AnswerState.Recording(
                        getRecordDelay(),
                        lingoRecorder,
                        onFinishBlock = {
                            stopLingoRecord()
                        }
                    )
                )

                val audioQuestionPartVo = CommonAlgoVo(
                    answerVo.questionId,
                    answerVo.questionPartId,
                    answerVo.scoreMeta
                )
                // The chain leaves the recording state only from this success callback, after the
                // result has been assembled into the answer.
                startRecordCommon(audioQuestionPartVo) { requestId, audioPartVo, responseBase64 ->
                    doOnAlgorithmSucceed(requestId, audioPartVo, responseBase64)
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("停止录音") {
                answerMultiStatusLayout.show(AnswerState.Tips("停止录音"))
                stopRecording {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("submitAnswer") {
                // As the last state, this one calls no nextStatus(). It saves the answers that
                // doOnAlgorithmSucceed assembled.
                saveAllAnswers()
            }.startFromFirst()
    }

    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_liaocheng_ra2

    override fun doOnAlgorithmSucceed(
        requestId: String,
        audioQuestionPartVo: BaseAlgorithmVo,
        scoreResponseBase64: String
    ) {
        // Wraps one part answer holding the request id, the base64 score response and the recorded
        // file path. It passes saveAll = false, leaving the full save to the submit state.
        assemblePartAnswers(
            questionId = audioQuestionPartVo.questionId,
            partAnswerRealmArray = arrayOf(
                PartAnswerRealm(
                    partId = audioQuestionPartVo.questionPartId
                ).apply {
                    singleAudioAnswer = SingleAudioAnswerRealm(
                        requestId,
                        scoreResponseBase64,
                        audioQuestionPartVo.recordAudioFilePath
                    )
                }
            ),
            saveAll = false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The recording window is 120000 ms, which is two minutes.
    override fun getRecordDelay(): Long =
        120000L

    override fun getStartDelay(): Long =
        120000L
}
