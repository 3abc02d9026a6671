/*
 * Runs a timed listening exercise with single-choice answers: an introduction, then a prepare,
 * listen and answer phase for each sub-question, then submission. initTimeStatus queues these
 * phases on timeMachine in that order. Each phase shows a TimedTips countdown whose callback calls
 * timeMachine.nextStatus(), so the sequence moves on by itself without user input. showQuestion
 * builds an image or text choice layout from the first part of a sub-question. Taps on that layout
 * and the default written in the prepare phase both go through saveAnswer, keyed by the
 * sub-question id.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.qingdao

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.question.SingleChoiceImageLayout
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.srmc.vo.SrmcAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.srmc.vo.SrmcQuestionVo
import com.liulishuo.kion.module.question.base.booster.paper.BaseRecordAnswerFragment
import kotlinx.android.synthetic.main.fragment_qingdao_srmc.*

/**
 * 青岛 对话理解 分组单选题
 */
class QingdaoGroupSrMcBoosterPaperQuestionFragment :
    BaseRecordAnswerFragment<SrmcQuestionVo, SrmcAnswerVo>() {

    companion object {

        /**
         * Padding used twice in the listening phase: once between the dialogue audio and the
         * question audio, and once after the question audio.
         */
        private const val DEFAULT_DELAY_MS = 1_000L

        /**
         * Countdown for the prepare phase, which starts once the question is on screen.
         */
        private const val PROMPT_TIMEOUT_MS = 5_000L

        /**
         * Countdown for the answer phase that follows the listening phase.
         */
        private const val PAUSE_TIMEOUT_MS = 5_000L

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Leaves the status area idle and the choice area empty until the first prepare phase
        // fills it.
        answerMultiStatusLayout.show(AnswerState.Idle)
        rootChoiceLayout.removeAllViews()
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_DUI_HUA_LI_JIE_QING_DAO
    }

    override fun initTimeStatus() {
        timeMachine.clearStatus()
            .buildBlockStatus(getString(R.string.status_question_intro)) {
                tvIntroduce.visibility = View.VISIBLE
                tvGuide.visibility = View.VISIBLE
                tvGuide.text = GuideEnum.QingDaoDuiHuaLiJieGuideTip.guideTips
                tvIntroduce.text = GuideEnum.QingDaoDuiHuaLiJieIntroTip.guideTips
                // The intro countdown lasts as long as the intro audio, so the queue advances when
                // the narration should end.
                val introDur = getAudioDuration(GuideEnum.QingDaoDuiHuaLiJieIntroTip.audioUri.toString())
                playAudio(GuideEnum.QingDaoDuiHuaLiJieIntroTip.audioUri)
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = introDur,
                        tips = it.statusMsg
                    ) { timeMachine.nextStatus() }
                )
            }
        // Queues three statuses per sub-question; with two sub-questions the queue holds 1 + 6 + 1
        // = 8 statuses in total.
        questionVo.subQuestions.forEachIndexed { index, bean ->
            timeMachine.buildBlockStatus(getString(R.string.status_question_prepare)) {
                // Everything below is passed as the playAudio callback, so hiding the intro, the
                // default answer and the prompt countdown all depend on that call invoking it.
                playAudio(getDiUri()) {
                    tvIntroduce.visibility = View.GONE
                    tvGuide.visibility = View.GONE
                    // Stores option -1 for the first part, so a sub-question left untouched still
                    // has an entry when the answers are submitted; if content or parts is null,
                    // the !! throws.
                    saveAnswer(bean.id, PartAnswerRealm(
                        bean.content?.parts!![0].id,
                        OptionAnswerRealm(-1)
                    ))
                    showQuestion(index, bean)
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(
                            durationMillis = PROMPT_TIMEOUT_MS,
                            tips = it.statusMsg
                        ) { timeMachine.nextStatus() }
                    )
                }
            }.buildBlockStatus(getString(R.string.status_play_original_audio)) {
                // The dialogue and question durations feed the countdown below, so they must match
                // the two clips concatenated into uri.
                val originDur = getAudioDurationById(bean.content?.audioTextPictureQuestion?.audioId)
                // Uses the same part-type branch as the concatenated audio: a "pictureOptionsPart"
                // takes its ask audio from pictureOptionsPart, and any other type reads
                // textOptionsPart.
                val questionDur = getAudioDurationById(
                    when (bean.content?.parts?.get(0)?.type) {
                        "pictureOptionsPart" -> bean.content.parts[0].pictureOptionsPart?.ask?.audioId
                        else -> bean.content?.parts?.get(0)?.textOptionsPart?.ask?.audioId
                    }
                )
                // Joins three clips into one playback in this order: the dialogue audio, a silence
                // clip, then the question's ask audio.
                val uri = getConcatUri(
                    getAudioUriString(bean.content?.audioTextPictureQuestion?.audioId),
                    getSilenceUriString(),
                    when (bean.content?.parts?.get(0)?.type) {
                        "pictureOptionsPart" -> {
                            getAudioUriString(bean.content.parts[0].pictureOptionsPart?.ask?.audioId)
                        }
                        else -> getAudioUriString(
                            bean.content?.parts?.get(0)?.textOptionsPart?.ask?.audioId
                        )
                    }
                ).toString()
                val uri2 = Uri.parse(uri)
                playAudio(uri2)
                // Covers dialogue audio, a 1,000 ms gap and the question audio, plus 1,000 ms
                // after; e.g. 8,000 and 3,000 ms give 12,000 + 1,000.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = (
                            originDur + DEFAULT_DELAY_MS + questionDur
                        ) + DEFAULT_DELAY_MS,
                        tips = it.statusMsg
                    ) { timeMachine.nextStatus() }
                )
            }.buildBlockStatus(getString(R.string.status_answer_question)) {
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = PAUSE_TIMEOUT_MS,
                        tips = it.statusMsg
                    ) { timeMachine.nextStatus() }
                )
            }
        }
        // The last status submits everything saved so far, including the -1 defaults for
        // sub-questions that got no tap.
        timeMachine.buildBlockStatus(getString(R.string.status_end)) {
            submitAnswers()
        }
    }

    override fun buildQuestion(questionRemote: QuestionBean): SrmcQuestionVo {
        // Throws if the server question has no subQuestions, because the phase loop iterates over
        // this list.
        return SrmcQuestionVo(questionRemote.subQuestions!!)
    }

    override fun buildAnswer(questionRemote: QuestionBean): SrmcAnswerVo {
        // The answer object is keyed by the parent question id, while each saveAnswer call uses
        // the sub-question id.
        return SrmcAnswerVo(questionRemote.id)
    }

    private fun showQuestion(index: Int, bean: QuestionBean) {
        // Clears the previous sub-question's layout, so only one choice layout is shown at a time.
        rootChoiceLayout.removeAllViews()
        // Only the first part is shown; its type chooses picture options or text options, and a
        // null ask text or options list throws through !!.
        if (bean.content?.parts!![0].type == "pictureOptionsPart") {
            SingleChoiceImageLayout(_mActivity).apply {
                // The displayed number is index + 5, so the first sub-question (index 0) is shown
                // as 5 and the second as 6.
                show(
                    index = index + 6 - 1,
                    question = bean.content.parts[0].pictureOptionsPart?.ask?.text!!,
                    pictureIdList = bean.content.parts[0].pictureOptionsPart?.options!!.map {
                        getPicturePath(it.pictureId)
                    }
                ) {
                    // Saves the value passed to the selection callback under the same sub-question
                    // and part ids as the -1 default.
                    saveAnswer(
                        bean.id,
                        PartAnswerRealm(
                            bean.content.parts[0].id,
                            OptionAnswerRealm(it)
                        )
                    )
                }
                rootChoiceLayout.addView(this)
            }
        } else {
            SingleChoiceTextLayout(_mActivity).apply {
                show(
                    id = index + 6 - 1,
                    question = bean.content.parts[0].textOptionsPart?.ask?.text!!,
                    answerList = bean.content.parts[0].textOptionsPart?.options!!.map {
                        it.text
                    }
                ) {
                    // Same save as in the picture branch, storing the value passed by the text
                    // layout's callback.
                    saveAnswer(bean.id, PartAnswerRealm(bean.content.parts[0].id, OptionAnswerRealm(it)))
                }
                rootChoiceLayout.addView(this)
            }
        }
    }

    override fun getUniqueLayoutId(): Int = R.layout.fragment_qingdao_srmc

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
