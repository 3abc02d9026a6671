/*
 * Builds a passage comprehension item from a question's first and last sub-question and runs it
 * through timeMachine. initView fills part A with a sequencing layout and placeholder answers.
 * initTimeStatus then queues the part A steps, which are skipped once audioFinished is set,
 * followed by the part B steps and submission. Part B's views are built only when its reading step
 * starts, so its placeholder answers are saved then. answeredPartCount is set while part A is
 * shown and offsets the numbering of part B items, so showPartAQuestion has to run before
 * showPartBQuestion.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.qingdao

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.question.SequencingQuestionLinearLayout
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.TextSequenceAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.passage_comp.vo.PassageCompAnswer
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.passage_comp.vo.PassageCompQuestionVo
import com.liulishuo.kion.module.question.base.booster.paper.BaseRecordAnswerFragment
import kotlinx.android.synthetic.main.fragment_qingdao_passage_comp.*
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A two-part question: part A is a sequencing task and part B is a set of single-choice items.
 * timeMachine steps through intro, reading, di, audio and answering for each part, then submission.
 */
class QingdaoPassageCompFragment : BaseRecordAnswerFragment<PassageCompQuestionVo, PassageCompAnswer>() {

    /**
     * Incremented once for each part A part in showPartAQuestion. With three parts it ends at 3,
     * and part B numbering starts from that offset.
     */
    private var answeredPartCount = 0
    /**
     * Part B gets 50 s to answer.
     */
    private val countdownMillis: Long = (50 * 1000).toLong()
    /**
     * Read and set from timeMachine callbacks. A value of true means part A's answer countdown has
     * ended.
     */
    private var audioFinished = AtomicBoolean(false)

    /**
     * Holds part B's choice layouts in display order. It is cleared along with the views on each
     * showPartBQuestion call.
     */
    private val choiceLayouts = ArrayList<SingleChoiceTextLayout>()

    /**
     * Both reading-preparation steps count down partBAnswerMillis (15 000 ms). partAAnswerMillis
     * (30 000 ms) is used only for the part A answer step.
     */
    private val partAAnswerMillis: Long
        get() = 30 * 1000L
    private val partBAnswerMillis: Long
        get() = 15 * 1000L

    override fun getUniqueLayoutId(): Int = R.layout.fragment_qingdao_passage_comp

    override fun buildQuestion(questionRemote: QuestionBean): PassageCompQuestionVo {
        // The first sub-question is part A and the last is part B. A single sub-question fills
        // both. A null list gives nulls, and an empty list makes first() throw.
        return PassageCompQuestionVo(
            questionRemote.subQuestions?.first(),
            questionRemote.subQuestions?.last()
        )
    }

    /**
     * The answer is keyed by the parent question id, while the saveAnswer calls use the
     * sub-question ids.
     */
    override fun buildAnswer(questionRemote: QuestionBean): PassageCompAnswer {
        return PassageCompAnswer(questionRemote.id)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //显示第一部分的题目
        showPartAQuestion()
    }

    private fun showPartAQuestion() {
        //默认答案
        questionVo.firstQuestion?.content?.parts?.forEach {
            // Every part A part gets a -1 placeholder answer before anything is picked, so
            // unanswered parts still have an entry.
            saveAnswer(
                questionVo.firstQuestion?.id ?: "",
                PartAnswerRealm(
                    partId = it.id,
                    textSequenceAnswer = TextSequenceAnswerRealm(
                        -1
                    )
                )
            )
            // This counts the parts, not the picks. It is used only as the numbering offset for
            // part B.
            answeredPartCount++
        }

        // Built on _mActivity and added into rootChoiceTextLayout. The part B steps later empty
        // that container with removeAllViews.
        val sequencingQuestionLayout = SequencingQuestionLinearLayout(_mActivity)
        // A pick at position selectedNo is stored as selectedNo + 1, so position 0 is saved as 1.
        // The earlier -1 stays the marker for an unanswered part.
        sequencingQuestionLayout.show(
            questionVo.firstQuestion?.content?.parts ?: emptyList()
        ) { questionPartId, selectedNo ->
            saveAnswer(
                questionVo.firstQuestion?.id ?: "",
                PartAnswerRealm(
                    partId = questionPartId,
                    textSequenceAnswer = TextSequenceAnswerRealm(
                        selectedNo + 1
                    )
                )
            )
        }
        rootChoiceTextLayout.addView(sequencingQuestionLayout)
    }


    override fun initTimeStatus() {
        // The status area starts Idle until the first step shows its countdown.
        answerMultiStatusLayout.show(AnswerState.Idle)

        // Part A steps are added first, then part B steps, then submission. This call must stay
        // before setupGuideTabs to keep that order.
        setupGuideTabsOnce()
        setupGuideTabs()
        // Submission is the last step, so it runs only after part B's answer countdown ends.
        timeMachine
            .buildBlockStatus("提交答案") {
                this.submitAnswers()
            }
    }

    /**
     * Part B steps run in this order: the guide with concatenated intro audio, reading with the
     * questions shown, the di cue, the original audio twice, then the answer countdown. Each step
     * moves on through timeMachine.nextStatus when its countdown or cue ends.
     */
    private fun setupGuideTabs() {
        timeMachine
            .buildBlockStatus("题目说明") {
                tvGuide.setText(R.string.qd_comp_guide_tip_part_b)
                tvGuide.visibility = View.VISIBLE
                tvIntroduce.visibility = View.VISIBLE
                // Removes part A's sequencing layout before the part B guide is shown.
                rootChoiceTextLayout.removeAllViews()
                val tipAudioUri = GuideEnum.QingDaoDuanWenLiJieIntroTip.audioUri
                val partBAudioUri = GuideEnum.QingDaoDuanWenLiJieIntroPartB.audioUri
                playAudio(
                    getConcatUri(
                        tipAudioUri.toString(),
                        partBAudioUri.toString(),
                        getDiUri().toString()
                    )
                )
                // The countdown is the sum of the queued clips, so it ends when the tip, part B
                // intro and di sound have all played.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = getAudioDuration(
                            tipAudioUri.toString()
                        ) + getAudioDuration(
                            partBAudioUri.toString()
                        ) + getDiDuration(),
                        tips = it.statusMsg,
                        onFinishBlock = {
                            timeMachine.nextStatus()
                        }
                    )
                )
            }
            .buildBlockStatus("阅题准备") {
                tvGuide.visibility = View.GONE
                tvIntroduce.visibility = View.GONE
                rootChoiceTextLayout.removeAllViews()
                // Part B's questions and placeholder answers are built here, when reading starts,
                // not in initView.
                showPartBQuestion()
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = partBAnswerMillis,
                        tips = it.statusMsg,
                        onFinishBlock = {
                            timeMachine.nextStatus()
                        }
                    )
                )
            }
            .buildBlockStatus("滴") {
                // Only the completion of the di cue advances this step. No countdown is shown.
                playAudio(getDiUri()) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("播放原声") {
                val audioId = questionVo.secondQuestion?.content?.audioTextPictureQuestion?.audioId
                // When part B has no audio id, the step is skipped at once.
                if (audioId != null) {
                    // 原声播放两遍，中间插入两段静音
                    playAudio(
                        getConcatUri(
                            getAudioUriString(audioId),
                            getSilenceUriString(),
                            getSilenceUriString(),
                            getAudioUriString(audioId)
                        )
                    )
                    // The countdown is twice the clip length plus 2000 ms. A 40 000 ms clip gives
                    // 82 000 ms, and the end of the countdown moves on to answering.
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(
                            durationMillis = getAudioDurationById(audioId) * 2 + 2000L,
                            tips = it.statusMsg,
                            onFinishBlock = {
                                timeMachine.nextStatus()
                            }
                        )
                    )
                } else {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("答题") {
                // Part B gets countdownMillis (50 000 ms). The status area returns to Idle before
                // submission.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = countdownMillis,
                        tips = it.statusMsg,
                        onFinishBlock = {
                            answerMultiStatusLayout.show(AnswerState.Idle)
                            timeMachine.nextStatus()
                        }
                    )
                )
            }
    }

    // 第一部分答题结束后不再添加第一部分的步骤
    private fun setupGuideTabsOnce() {
        // audioFinished is set only when the part A answer countdown ends. After that, a rebuild
        // of the tabs adds only the part B steps.
        if (audioFinished.get()) {
            return
        }
        // The part A steps mirror part B's: guide, reading, di, the original audio played once,
        // then an answer countdown of partAAnswerMillis.
        timeMachine
            .buildBlockStatus("题目说明") {
                tvGuide.setText(R.string.qd_comp_guide_tip_part_a)
                tvGuide.visibility = View.VISIBLE
                tvIntroduce.visibility = View.VISIBLE
                val tipAudioUri = GuideEnum.QingDaoDuanWenLiJieIntroTip.audioUri
                val partAAudioUri = GuideEnum.QingDaoDuanWenLiJieIntroPartA.audioUri
                playAudio(
                    getConcatUri(
                        tipAudioUri.toString(),
                        partAAudioUri.toString(),
                        getDiUri().toString()
                    )
                )
                // The countdown covers the tip, part A intro and di sound queued just above.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = getAudioDuration(
                            tipAudioUri.toString()
                        ) + getAudioDuration(
                            partAAudioUri.toString()
                        ) + getDiDuration(),
                        tips = it.statusMsg,
                        onFinishBlock = {
                            timeMachine.nextStatus()
                        }
                    )
                )
            }
            .buildBlockStatus("阅题准备") {
                tvGuide.visibility = View.GONE
                tvIntroduce.visibility = View.GONE
                // Makes the sequencing layout built in initView visible for reading.
                rootChoiceTextLayout.visibility = View.VISIBLE
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = partBAnswerMillis,
                        tips = it.statusMsg,
                        onFinishBlock = {
                            timeMachine.nextStatus()
                        }
                    )
                )
            }
            .buildBlockStatus("滴") {
                playAudio(getDiUri()) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("播放原声") {
                val audioId = questionVo.firstQuestion?.content?.audioTextPictureQuestion?.audioId
                if (audioId != null) {
                    // Here playAudio takes the audio id directly. Only the end of the countdown
                    // advances the step.
                    playAudio(audioId)
                    // Part A audio runs once, so the countdown is one clip length.
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(
                            durationMillis = getAudioDurationById(audioId),
                            tips = it.statusMsg,
                            onFinishBlock = {
                                timeMachine.nextStatus()
                            }
                        )
                    )
                } else {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("答题") {
                // Part A answering lasts 30 000 ms. Its end callback is the only place
                // audioFinished changes.
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        durationMillis = partAAnswerMillis,
                        tips = it.statusMsg,
                        onFinishBlock = {
                            audioFinished.set(true)
                            timeMachine.nextStatus()
                        }
                    )
                )
            }
    }

    private fun showPartBQuestion() {
        val question = questionVo.secondQuestion
        // Old views and layouts are cleared, so a repeat call does not stack a second copy of part
        // B.
        rootChoiceTextLayout.removeAllViews()
        choiceLayouts.clear()
        // The scroll jumps to the top so part B starts from its first item.
        nestedScrollView.fullScroll(NestedScrollView.FOCUS_UP)
        // A null sub-question, content or parts list leaves part B empty. Each part first saves a
        // -1 option answer, so unanswered items still have an entry.
        question?.content?.parts?.forEachIndexed { index, questionPartBean ->
            //默认答案
            saveAnswer(
                question.id,
                PartAnswerRealm(
                    partId = questionPartBean.id,
                    optionAnswer = OptionAnswerRealm(
                        -1
                    )
                )
            )
            // A 1 dp divider goes between parts, never before the first one.
            if (index != 0) {
                // The divider is 1 dp high, with 24 dp side margins and 32 dp above and below,
                // each converted through dpToPx.
                val layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    dpToPx(1)
                ).apply {
                    marginStart = dpToPx(24)
                    marginEnd = dpToPx(24)
                    topMargin = dpToPx(32)
                    bottomMargin = dpToPx(32)
                }
                val view = View(context)
                view.setBackgroundColor(Color.parseColor("#C3CAC9"))
                rootChoiceTextLayout.addView(view, layoutParams)
            }

            var answerIndex = 0
            questionPartBean.textOptionsPart?.options?.forEachIndexed { index, option ->
                if (option.checked) answerIndex = index
            }
            val singleChoiceTextLayout = SingleChoiceTextLayout(_mActivity)
            // The shown number is index + 10 + answeredPartCount. With 5 part A parts, the first
            // part B item gets 15 and the second gets 16. The !! on the ask text throws when a
            // part has no ask.
            singleChoiceTextLayout.show(
                id = index + 11 - 1 + answeredPartCount,
                question = questionPartBean.textOptionsPart?.ask?.text!!,
                answerList = questionPartBean.textOptionsPart?.options?.map { it.text } ?: emptyList()
            ) { selectedIndex ->
                questionPartBean.textOptionsPart?.options?.forEach { it.optionStatus = 0 }
                // answerIndex is the last option flagged checked, or 0 when none is. optionStatus
                // 1 marks the picked option as correct and 2 as wrong. answerStatus records the
                // same result for the part.
                if (selectedIndex == answerIndex) {
                    questionPartBean.answerStatus = 1
                    questionPartBean.textOptionsPart?.options?.get(selectedIndex)?.optionStatus = 1
                } else {
                    questionPartBean.answerStatus = 2
                    questionPartBean.textOptionsPart?.options?.get(selectedIndex)?.optionStatus = 2
                }
                // The saved option answer is the raw zero-based selectedIndex, unlike part A,
                // which stores the position + 1.
                saveAnswer(
                    question.id,
                    PartAnswerRealm(
                        partId = questionPartBean.id,
                        optionAnswer = OptionAnswerRealm(
                            selectedIndex
                        )
                    )
                )
            }
           // Each choice layout fills the width and wraps its content height.
           val params= LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )

            rootChoiceTextLayout.addView(singleChoiceTextLayout, params)
            choiceLayouts.add(singleChoiceTextLayout)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
