/*
 * Runs a situational question-and-answer exercise as a chain of timed status blocks on
 * timeMachine: an intro audio clip, a preparation pause, then for each question part its question
 * audio, a beep, recording with algorithm scoring and a closing beep, and finally answer
 * submission. The question and answer value objects come from the same QuestionBean.
 * checkValidQuestion dereferences the same fields the blocks later rely on, so a part that lacks
 * them fails before the timeline is built.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.base

import android.net.Uri
import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.sqa.SQAAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.sqa.SQAQuestionVo
import com.liulishuo.kion.module.question.base.booster.paper.BaseRecordAnswerFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.StringFormatUtil
import kotlin.Pair
import kotlinx.android.synthetic.main.fragment_booster_paper_base_situational_qa.*

/**
 * 综合情景问答练习
 *
 * 总体流程是
 * 引导音频 -> 准备阶段 -> 每小题 -> 结束
 *
 * 每小题流程是
 * 播放问题音频 -> 嘀 -> 开始录音 -> 录音 -> 停止录音 -> 嘀
 */
open class BaseSituationalQABoosterPaperQuestionFragment : BaseRecordAnswerFragment<SQAQuestionVo, SQAAnswerVo>() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getUniqueLayoutId(): Int = R.layout.fragment_booster_paper_base_situational_qa

    override fun buildQuestion(questionRemote: QuestionBean): SQAQuestionVo = SQAQuestionVo.fromQuestionBean(questionRemote)

    override fun buildAnswer(questionRemote: QuestionBean): SQAAnswerVo = SQAAnswerVo.create(questionRemote)

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        tvBody.text = questionVo.audioTextPictureQuestionContent.formattedText
    }

    override fun initTimeStatus() {
        timeMachine
                .clearStatus()
                // 背景介绍
                .buildBlockStatus(getString(R.string.guide_bottom_tips)) {
                    val queryUri = "asset:///intro_scenario_qa.mp3"
                    playAudio(Uri.parse(queryUri))
                    // The tip lasts as long as the bundled intro asset, measured from the same URI
                    // string that is played.
                    showTips(getAudioDuration(queryUri), it.statusMsg)
                }
                // 提示准备作答
                .buildBlockStatus(getString(R.string.prepare_sqa_subject)) {
                    // 10000 is passed in the same unit that getAudioDuration returns for the intro
                    // tip.
                    showTips(10000, it.statusMsg)
                }

        questionVo.questionParts.forEachIndexed { time, questionPart ->
            timeMachine
                    .buildBlockStatus(getString(R.string.answering_question_number, StringFormatUtil.chineseNumeral(time + 1))) {
                        val questionName = questionPart.audioPart!!.ask!!
                        val queryUrl = questionName.audioId
                        val playbackTime = getAudioDurationById(queryUrl)
                        playAudio(queryUrl)
                        // The tip covers twice the question audio plus 1000. For example, 3000 of
                        // audio gives 2 * 3000 + 1000 = 7000.
                        showTips(2 * playbackTime + 1000, it.statusMsg)
                    }
                    .buildBlockStatus(getString(R.string.status_di)) {
                        requestDiAnswer()
                    }
                    .buildBlockStatus(getString(R.string.status_start_record)) {
                        showStartRecordStatus()
                    }
                    .buildBlockStatus(getString(R.string.status_recording)) {
                        // The CommonAlgoVo pairs this part's id with its score metadata, and 15000
                        // is passed along with it. Any missing link in the audioPart chain throws
                        // here unless checkValidQuestion has caught it first.
                        submitAlgoResult(15000, CommonAlgoVo(questionId, questionPart.id, questionPart.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!))
                    }
                    .buildBlockStatus(getString(R.string.status_stop_record)) {
                        showStopRecordStatus()
                    }
                    .buildBlockStatus(getString(R.string.status_di)) {
                        requestDiAnswer()
                    }
        }

        timeMachine
                .buildBlockStatus(getString(R.string.status_end)) {
                    // This block is added once, after the blocks for every part.
                    submitAnswers()
                }
    }

    // Each !! throws a NullPointerException out of this method, instead of being reported in the
    // returned Pair. The checks cover everything dereferenced in initTimeStatus, plus
    // refScorePoints and audioId.
    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        // 每小题所需的评分数据和问题音频缺失时直接抛出空指针
        questionVo.questionParts.forEach { questionPart ->
            val scoreMeta = questionPart.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!
            val refScorePoints = scoreMeta.refScorePoints!!
            val ask = questionPart.audioPart.ask!!
            val audioId = ask.audioId!!
        }
        // The base check runs only when every part passes the null checks above.
        return super.checkValidQuestion()
    }

}
