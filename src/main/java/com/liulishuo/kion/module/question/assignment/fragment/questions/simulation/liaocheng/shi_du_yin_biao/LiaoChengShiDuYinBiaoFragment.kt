/*
 * Runs a timed phonetic-symbol reading question. It first checks that every sub-question has score
 * metadata, then builds a chain of status blocks on timeMachine. An intro block plays the guide
 * audio and moves on when its timed tip runs out. Each sub-question then gets preparation, start,
 * recording and stop blocks in that order. A closing block saves all answers.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.shi_du_yin_biao

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.shi_du_yin_biao.model.ShiDuYinBiaoAnswer
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.shi_du_yin_biao.model.ShiDuYinBiaoQuestionVo
import com.liulishuo.kion.module.question.base.assignment.BaseAnswerMultiStatusAssignmentQuestionFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

class LiaoChengShiDuYinBiaoFragment : BaseAnswerMultiStatusAssignmentQuestionFragment<ShiDuYinBiaoQuestionVo, ShiDuYinBiaoAnswer>() {

    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_liao_cheng_shi_du_yin_biao
    }

    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        // Every sub-question must carry score metadata for its first audio part
        questionVo.subQuestions.forEach {
            // The value is discarded; each !! throws NullPointerException on the first missing
            // link, so super.checkValidQuestion() runs only when every sub-question has a first part
            // with score metadata.
            it.content!!.parts!![0].audioPart!!.algorithmScoreMetadata!!.scoreMeta!!
        }
        return super.checkValidQuestion()
    }

    override fun buildQuestion(questionRemote: QuestionBean): ShiDuYinBiaoQuestionVo {
        // Throws NullPointerException when the remote question has no sub-question list.
        return ShiDuYinBiaoQuestionVo(questionRemote.subQuestions!!)
    }

    override fun buildAnswer(questionRemote: QuestionBean): ShiDuYinBiaoAnswer {
        // The answer starts empty, and nothing from questionRemote is copied into it.
        return ShiDuYinBiaoAnswer()
    }

    override fun getStopDelay(): Long {
        // This is the recording length passed as timeInMillis in the recording block.
        return 5000L
    }

    override fun getStartDelay(): Long {
        // This is the preparation countdown shown by each sub-question's preparation block, so
        // each sub-question gets 10 s to read and 5 s to record.
        return 10000L
    }

    override fun initTimeStatus() {
        // The chain is built in call order from a cleared state. With 3 sub-questions there are 1
        // + 3×4 + 1 = 14 blocks.
        timeMachine
            .clearStatus()
            .buildBlockStatus("题目说明") {
                requireView().findViewById<TextView>(ViewIds.id.tvGuide).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.id.tvIntroduce).visibility = View.VISIBLE
                // The intro shows only the guide texts and hides the phonetic symbol until the
                // first preparation block.
                requireView().findViewById<Group>(ViewIds.id.groupPhonetic).visibility = View.GONE
                val audioUri = GuideEnum.LiaoChengShiDuYinBiao.audioUri
                playAudio(audioUri)
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(getAudioDuration(audioUri.toString()), it.statusMsg) {
                        timeMachine.nextStatus()
                    }
                )
            }
        // Each sub-question adds its four blocks in order, so the sub-questions run one after
        // another.
        questionVo.subQuestions.forEach { subQuestion ->
            timeMachine
                .buildBlockStatus("阅题准备") {
                    requireView().findViewById<TextView>(ViewIds.id.tvGuide).visibility = View.GONE
                    requireView().findViewById<TextView>(ViewIds.id.tvIntroduce).visibility = View.GONE
                    requireView().findViewById<Group>(ViewIds.id.groupPhonetic).visibility = View.VISIBLE
                    // Slashes are removed, so "/æ/" shows as "æ". A null text chain sets null,
                    // which leaves the view blank.
                    requireView().findViewById<TextView>(ViewIds.id.tvPhonetic).text = subQuestion.content?.audioTextPictureQuestion?.formattedText?.replace("/","")
                    showPreparingStatus(getStartDelay())
                }
                .buildBlockStatus("开始录音") {
                    showStartRecording()
                }
                .buildBlockStatus("录音中...") {
                    // Only the first part is scored, the same part checkValidQuestion() checks.
                    val part = subQuestion.content!!.parts!![0]
                    buildCommonStatusRecording(
                        timeInMillis = getStopDelay(),
                        commonAlgoVo = CommonAlgoVo(subQuestion.id, part.id, part.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!)
                    )
                }
                .buildBlockStatus("停止录音") {
                    showStopRecording()
                }
        }
        timeMachine
            .buildBlockStatus("结束，切换到下一题") {
                // This runs only after the last sub-question's stop block.
                saveAllAnswers()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
