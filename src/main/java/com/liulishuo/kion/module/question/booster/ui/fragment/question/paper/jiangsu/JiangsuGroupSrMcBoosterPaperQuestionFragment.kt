/*
 * Runs a timed listening-and-choice section as a chain of statuses on timeMachine. An intro status
 * comes first, then four statuses for each sub-question (guide, preparation, original audio,
 * answering), then a final submit status. Each status except the last shows a TimedTips countdown
 * in answerMultiStatusLayout, and its onFinishBlock calls timeMachine.nextStatus, so the flow
 * advances only by timers. The same rootChoiceTextLayout container is rebuilt for each
 * sub-question. Answers are written through saveAnswer as choices are made.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.jiangsu

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua_he_duan_wen.model.TingDuiHuaHeDuanWenAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua_he_duan_wen.model.TingDuiHuaHeDuanWenQuestionVo
import com.liulishuo.kion.module.question.base.booster.paper.BaseRecordAnswerFragment
import kotlinx.android.synthetic.main.fragment_booster_pater_jiangsu_group_sr_mc.*

class JiangsuGroupSrMcBoosterPaperQuestionFragment : BaseRecordAnswerFragment<TingDuiHuaHeDuanWenQuestionVo, TingDuiHuaHeDuanWenAnswerVo>() {
    override fun getUniqueLayoutId(): Int = R.layout.fragment_booster_pater_jiangsu_group_sr_mc

    // With the safe call, this yields null when scaleImageFrameLayout is absent; otherwise the
    // image layout decides whether it consumed the back press.
    override fun handleBackPress(): Boolean? {
        return scaleImageFrameLayout?.handleBackPress()
    }

    // Both timeouts are getters that read the delay fields further down at call time, so the later
    // declaration order of those fields does not matter here; each returns 5000 ms.
    override val scoreTimeout: Long
        get() = introStartDelay
    override val algorithmTimeout: Long
        get() = guideStartDelay

    // The loop has no result; its !! dereferences throw NullPointerException when any sub-question
    // lacks content or parts, before the base check runs.
    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        questionVo.subQuestions.forEach {
            val content = it.content!!
            content.parts!!
        }
        return super.checkValidQuestion()
    }

    // Until a guide status runs, the intro and guide text show while the choices and the image
    // stay hidden.
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tvIntroduce?.isVisible = true
        tvGuide?.isVisible = true
        rootChoiceTextLayout?.isVisible = false
        scaleImageFrameLayout?.isVisible = false
    }

    override fun initTimeStatus() {
        // The countdown lasts exactly as long as the intro audio, so the next status starts when
        // playback should end.
        timeMachine.clearStatus().buildBlockStatus("题目") {
            tvIntroduce.isVisible = true
            tvGuide.isVisible = true
            rootChoiceTextLayout.isVisible = false
            answerMultiStatusLayout.show(
                AnswerState.TimedTips(
                    getAudioDuration(GuideEnum.JiangSuTingDuiHuaHeDuanWenIntro.audioUri.toString()),
                    it.statusMsg,
                    onFinishBlock = {
                        timeMachine.nextStatus()
                    }
                )
            )
            playAudio(GuideEnum.JiangSuTingDuiHuaHeDuanWenIntro.audioUri)
        }
        // With three sub-questions this appends 12 statuses, for 14 in total counting the intro
        // and submit statuses.
        questionVo.subQuestions.forEachIndexed { index, subQuestion ->
            timeMachine.buildBlockStatus("引导语") {
                tvIntroduce.isGone = true
                tvGuide.isVisible = true
                rootChoiceTextLayout.isVisible = true
                // Index 0 maps to Guide1 and index 1 to Guide2; index 2 and any later index all
                // reuse Guide3.
                val statusBean = when (index) {
                    0 -> {
                        GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide1
                    }
                    1 -> {
                        GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide2
                    }
                    else -> {
                        GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide3
                    }
                }
                tvGuide.text = statusBean.guideTips
                // Because the loop runs over subQuestions itself, this lookup finds the same item
                // as subQuestion.
                val questionBean = questionVo.subQuestions.getOrNull(index)

                val pictureId =
                    questionBean?.content?.audioTextPictureQuestion?.pictureId
                // A null or empty pictureId hides the image; otherwise the same path is passed as
                // both arguments.
                if (pictureId.isNullOrEmpty()) {
                    scaleImageFrameLayout?.isVisible = false
                } else {
                    scaleImageFrameLayout?.isVisible = true
                    scaleImageFrameLayout.showImageView(getPicturePath(pictureId), getPicturePath(pictureId))
                }

                val rootLayout = rootChoiceTextLayout
                // The container is shared across sub-questions, so the previous sub-question's
                // choice layouts are removed before the new ones are added.
                rootLayout.removeAllViews()
                // Each part is first saved with option -1, so an untouched part still has an
                // entry; a tap saves it again with the chosen index.
                questionBean?.content?.parts?.forEachIndexed { optionIndex, part ->
                    saveAnswer(questionBean.id, PartAnswerRealm(part.id, OptionAnswerRealm(-1)))
                    val layout = SingleChoiceTextLayout(_mActivity)
                    layout.show(
                        // Number of the part within the whole paper
                        id = when (index) {
                            0 -> {
                                // Traced: sub-question 0 numbers its parts 10, 11, …; sub-question
                                // 1 starts at 12; sub-question 2 starts at 15.
                                11 + optionIndex - 1
                            }
                            1 -> {
                                13 + optionIndex - 1
                            }
                            2 -> {
                                16 + optionIndex - 1
                            }
                            else -> {
                                // A fourth or later sub-question falls back to the part's own
                                // indexInAssignment.
                                part.indexInAssignment
                            }
                        },
                        question = part.textOptionsPart?.ask?.text ?: "",
                        answerList = part.textOptionsPart?.options?.map { it.text } ?: listOf(),
                        selectBlock = { choiceIndex ->
                            saveAnswer(questionBean.id, PartAnswerRealm(part.id, OptionAnswerRealm(choiceIndex)))
                        }
                    )
                    val layoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
                    // Only the first choice layout has no top margin; each later one is spaced 32
                    // dp below the previous one.
                    if (optionIndex != 0) {
                        layoutParams.setMargins(0, dpToPx(32), 0, 0)
                    }
                    rootLayout.addView(layout, layoutParams)
                }
                // The beep and the guide audio are joined into one URI, and the countdown below
                // adds both durations so that it ends with playback.
                playAudio(getConcatUri(getDiUri().toString(), statusBean.audioUri.toString()))
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        getDiDuration() + getAudioDuration(statusBean.audioUri.toString()),
                        statusBean.guideBottomTips,
                        onFinishBlock = {
                            timeMachine.nextStatus()
                        }
                    )
                )
            }.buildBlockStatus("阅题准备") {
                tvIntroduce.isGone = true
                tvGuide.isGone = true
                // The preparation countdown starts only after the beep finishes: 10 s for the
                // first sub-question, 15 s for the second and 25 s for any later one.
                playAudio(getDiUri()) {
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(
                            when (index) {
                                0 -> {
                                    readDelay
                                }
                                1 -> {
                                    answerDelay
                                }
                                else -> {
                                    submitDelay
                                }
                            },
                            it.statusMsg,
                            onFinishBlock = {
                                timeMachine.nextStatus()
                            }
                        )
                    )
                }
            }.buildBlockStatus("播放原声") {
                // audioId may be null and is passed on unchanged. The countdown length comes from
                // the id lookup, not from the played URI.
                val audioId = subQuestion.content?.audioTextPictureQuestion?.audioId
                val audioPath = getAudioUriString(audioId)
                val audioLength = getAudioDurationById(audioId)
                playAudio(Uri.parse(audioPath))
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        audioLength,
                        it.statusMsg,
                        onFinishBlock = {
                            timeMachine.nextStatus()
                        }
                    )
                )
            }.buildBlockStatus("答题") {
                // The answering window plays no audio; it lasts 10, 15 or 25 s by the same index
                // rule as the preparation countdown.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        when (index) {
                            0 -> {
                                introReadDelay
                            }
                            1 -> {
                                introAnswerDelay
                            }
                            else -> {
                                introSubmitDelay
                            }
                        },
                        it.statusMsg,
                        onFinishBlock = {
                            timeMachine.nextStatus()
                        }
                    )
                )
            }
        }
        // This status shows no countdown, so nothing advances timeMachine after submission.
        timeMachine.buildBlockStatus("提交答案") {
            submitAnswers()
        }
    }


    // The guide and intro groups hold identical values; the plain group sets the preparation
    // countdowns and the intro group sets the answering windows.
    private val guideStartDelay = 5000L
    private val readDelay = 10000L
    private val answerDelay = 15000L
    private val submitDelay = 25000L

    private val introStartDelay = 5000L
    private val introReadDelay = 10000L
    private val introAnswerDelay = 15000L
    private val introSubmitDelay = 25000L

    // The !! throws when the remote question has no subQuestions.
    override fun buildQuestion(questionRemote: QuestionBean) = TingDuiHuaHeDuanWenQuestionVo(questionRemote.subQuestions!!)
    override fun buildAnswer(questionRemote: QuestionBean) = TingDuiHuaHeDuanWenAnswerVo(questionRemote.id)

    // Nothing is added to the base teardown.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
