/*
 * Runs a timed listening quiz over the question's sub-questions. buildQuestion wraps the remote
 * sub-questions in a question value object. initTimeStatus then builds a chain of status blocks on
 * timeMachine: one intro block, four blocks for each sub-question, and a final block that calls
 * saveAllAnswers. Most blocks show a TimedTips in answerMultiStatusLayout whose onFinishBlock
 * calls timeMachine.nextStatus(), so the chain moves on when the tip's time runs out. Blocks with
 * nothing to play call nextStatus() directly. The chosen options are stored through
 * assemblePartAnswers, keyed by sub-question id and part id.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.ting_duan_dui_hua_hui_da_wen_ti

import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.ting_duan_dui_hua_hui_da_wen_ti.ListenDialogueModels.LiaoChengTingDuanDuiHuaHuiDaWenTiQuestionVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.ting_duan_dui_hua_hui_da_wen_ti.ListenDialogueModels.TingDuanAnswer
import com.liulishuo.kion.module.question.base.assignment.BaseAnswerMultiStatusAssignmentQuestionFragment
import kotlinx.android.synthetic.main.fragment_liao_cheng_ting_duan_dui_hua_hui_da_wen_ti.*

class LiaoChengTingDuanDuiHuaHuiDaWenTiFragment: BaseAnswerMultiStatusAssignmentQuestionFragment<LiaoChengTingDuanDuiHuaHuiDaWenTiQuestionVo, TingDuanAnswer>() {

    // The !! throws a NullPointerException when the remote question has no subQuestions, so the
    // fragment cannot build a question without them.
    override fun buildQuestion(questionRemote: QuestionBean) = LiaoChengTingDuanDuiHuaHuiDaWenTiQuestionVo(questionRemote.subQuestions!!)
    override fun initTimeStatus() {

        timeMachine
            .clearStatus()
            .buildBlockStatus("题目说明") {
                tvGuide.visibility = View.VISIBLE
                tvIntroduce.visibility = View.VISIBLE
                choiceTextLayout.visibility = View.GONE
                // The intro tip lasts exactly as long as the guide audio, so the flow moves on
                // once that audio has had time to play.
                GuideEnum.LiaoChengTingDuanDuiHuaHuiDaWenTi.run{
                    playAudio(this.audioUri)
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(getAudioDuration(this.audioUri.toString()), this.guideBottomTips, onFinishBlock = { timeMachine.nextStatus() })
                    )
                }
            }

        //循环
        questionVo.subQuestions.forEachIndexed { index, question ->
            timeMachine
                .buildBlockStatus("引导语") {
                    tvGuide.visibility = View.GONE
                    tvIntroduce.visibility = View.GONE
                    choiceTextLayout.visibility = View.VISIBLE

                    // Only sub-question indexes 0 to 4 have a guide. A sixth or later sub-question
                    // gets null, so its guide block skips straight ahead through the trailing
                    // nextStatus(), but its other three blocks still run.
                    when(index) {
                        0 -> GuideEnum.LiaoChengTingDuanDuiHuaHuiDaWenTiFirst
                        1 -> GuideEnum.LiaoChengTingDuanDuiHuaHuiDaWenTiSecond
                        2 -> GuideEnum.LiaoChengTingDuanDuiHuaHuiDaWenTiThird
                        3 -> GuideEnum.LiaoChengTingDuanDuiHuaHuiDaWenTiFourth
                        4 -> GuideEnum.LiaoChengTingDuanDuiHuaHuiDaWenTiFifth
                        else -> null
                    }?.let { guideEnum ->
                        playAudio(getConcatUri(*arrayOf(
                            getDiUri().toString(),
                            guideEnum.audioUri.toString()
                        )))

                        answerMultiStatusLayout.show(
                            AnswerState.TimedTips(
                                getDiDuration()+getAudioDuration(guideEnum.audioUri.toString()),
                                guideEnum.guideBottomTips,
                                onFinishBlock = { timeMachine.nextStatus() })
                        )

                        // The answer is first stored with option -1, so a sub-question the student
                        // never taps still has a saved entry. Each tap then overwrites it with the
                        // selected index. Only the first part of each sub-question is shown or
                        // answered.
                        question.content?.parts?.getOrNull(0)?.let { part ->
                            assemblePartAnswers(question.id, arrayOf(PartAnswerRealm(part.id, OptionAnswerRealm(-1))), false)

                            choiceTextLayout.show(
                                part.indexInAssignment,
                                part.textOptionsPart?.ask?.text ?: "",
                                part.textOptionsPart?.options?.map { it.text } ?: emptyList()
                            ){ selectIndex ->
                                assemblePartAnswers(question.id, arrayOf(PartAnswerRealm(part.id, OptionAnswerRealm(selectIndex))), false)
                            }
                        } ?: timeMachine.nextStatus()
                    } ?: timeMachine.nextStatus()
                }
                .buildBlockStatus("阅题准备") {
                    answerMultiStatusLayout.show(AnswerState.TimedTips(
                        getStartDelay(), it.statusMsg, onFinishBlock = { timeMachine.nextStatus() }
                    ))
                }
                .buildBlockStatus("播放原声") {
                    // A sub-question with no audio id skips the playback block at once rather than
                    // waiting on a tip.
                    question.content?.audioTextPictureQuestion?.audioId?.let { audioId ->
                        playAudio(audioId)
                        answerMultiStatusLayout.show(
                            AnswerState.TimedTips(getAudioDurationById(audioId), it.statusMsg, onFinishBlock = { timeMachine.nextStatus() })
                        )
                    } ?: timeMachine.nextStatus()
                }
                .buildBlockStatus("答题") {
                    // Answering time is the fixed getRecordDelay, which is 5000 ms.
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(getRecordDelay(), it.statusMsg, onFinishBlock = { timeMachine.nextStatus() })
                    )
                }
        }

        // This block comes after every sub-question's blocks, so answers are saved only once the
        // last answering tip has ended.
        timeMachine.buildBlockStatus("submitAnswer") { saveAllAnswers() }

    }

    // Preparation time before each recording is played; it is 5000 ms, the same as the answering
    // window.
    override fun getStartDelay() = 5000L
    override fun getRecordDelay() = 5 * 1000L
    override fun getUniqueLayoutId() = R.layout.fragment_liao_cheng_ting_duan_dui_hua_hui_da_wen_ti
    override fun buildAnswer(questionRemote: QuestionBean) = TingDuanAnswer()
}
