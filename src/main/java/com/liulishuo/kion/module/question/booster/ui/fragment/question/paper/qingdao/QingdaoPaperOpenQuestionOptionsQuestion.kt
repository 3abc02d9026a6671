/*
 * Runs one Qingdao open-question-with-options item as a chain of timed steps: an optional intro,
 * the question audio with the options shown, a di cue, a recording sent for scoring, and a final
 * submission. buildQuestion turns the server bean into the OpenQuestionAudioVo that initTimeStatus
 * reads, and buildAnswer creates the empty answer keyed by question id. Each step moves on through
 * timeMachine.nextStatus when its audio or countdown ends, so steps run strictly in build order.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.qingdao

import android.net.Uri
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.base.booster.paper.BaseRecordAnswerFragment
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.open_question_options.model.OpenQuestionAnswer
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.open_question_options.model.OpenQuestionAudioVo
import kotlinx.android.synthetic.main.fragment_booster_open_question_options_qingdao.*

/**
 * 青岛试卷的开放问答（选项）题：听原音、看选项后录音作答，录音交给算分后保存答案。
 */
class QingdaoPaperOpenQuestionOptionsQuestion :
    BaseRecordAnswerFragment<OpenQuestionAudioVo, OpenQuestionAnswer>() {

    /**
     * 本题在试卷的开放问答题中的序号，从 0 起；只有第一题播放题型说明。
     */
    var qNum = 0

    // Recording limit of 10 000 ms, passed to submitAlgoResult in the recording step.
    override val recordTimeout = 10 * 1000L

    override fun getUniqueLayoutId(): Int = R.layout.fragment_booster_open_question_options_qingdao

    override fun initTimeStatus() {
        val options = questionVo.questionPart.textOptionsAudioAnswerPart?.options?.map { it.text }
        // Clears earlier steps so a repeat call does not append a second chain after the first.
        timeMachine.clearStatus()
        if (qNum == 0) {
            timeMachine.buildBlockStatus(getString(R.string.status_question_intro)) {
                tvIntroduce.visibility = View.VISIBLE
                tvIntroduce.text = getString(R.string.introduce_booster_open_question_options)
                // The intro countdown runs for defaultTimeout, and its end is what moves on to the
                // audio step.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(defaultTimeout, it.statusMsg) { timeMachine.nextStatus() }
                )
            }
        }
        timeMachine
            .buildBlockStatus(getString(R.string.status_play_original_audio)) {
                tvIntroduce.visibility = View.GONE
                // The options are null when the part has no textOptionsAudioAnswerPart.
                boosterSequenceTextQuestionCardView.showSequenceText(options, null)
                playAudio(questionVo.audioTextPictureQuestionContent.audioId) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus(getString(R.string.status_di)) {
                playAudio(getDiUri()) { timeMachine.nextStatus() }
            }
            .buildBlockStatus(getString(R.string.status_recording)) {
                submitAlgoResult(
                    recordTimeout,
                    CommonAlgoVo(questionId, questionVo.questionPart.id, questionVo.scoreMeta)
                )
            }
            .buildBlockStatus(getString(R.string.status_end)) {
                submitAnswers()
            }
    }

    override fun buildQuestion(questionRemote: QuestionBean): OpenQuestionAudioVo {
        // Only the first part is read. The !! calls throw a NullPointerException if content,
        // parts, the options part, its score metadata or its reference audio ids are null, and
        // only the first reference id becomes the Uri.
        val part = questionRemote.content!!.parts!![0]
        return OpenQuestionAudioVo(
            questionRemote.content.audioTextPictureQuestion!!,
            part,
            part.textOptionsAudioAnswerPart!!.algorithmScoreMetadata!!.scoreMeta!!,
            Uri.parse(getAudioUriString(part.textOptionsAudioAnswerPart.refAudioIds!![0]))
        )
    }

    override fun buildAnswer(questionRemote: QuestionBean) = OpenQuestionAnswer(questionRemote.id)
}
