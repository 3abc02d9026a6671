/*
 * Runs a two-part timed listening exercise: part one is a sequencing question and part two is a
 * set of single-choice questions, each driven through the same series of named steps on
 * timeMachine. initTimeStatus registers part one's steps, then part two's, then a final step that
 * saves all answers. Each step moves on with timeMachine.nextStatus() once its audio or countdown
 * ends. The countdowns handed to answerMultiStatusLayout are either derived from audio durations
 * or fixed delays. Answers start as -1 placeholders when a question is shown and are passed to
 * assemblePartAnswers again as the user sorts or taps.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.qingdao.passage_comp

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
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
import com.liulishuo.kion.module.question.base.assignment.BaseAnswerMultiStatusAssignmentQuestionFragment
import kotlinx.android.synthetic.main.fragment_qingdao_passage_comp.*
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fragment that maps the remote question onto a two-question value object, lays out the sequencing
 * and choice views in rootChoiceTextLayout, and records answers without any scoring service.
 */
class PassageCompQingDaoFragment : BaseAnswerMultiStatusAssignmentQuestionFragment<PassageCompQuestionVo, PassageCompAnswer>() {

    // 第二部分 答题时长
    private val timeLimit = 50000L
    /**
     * Set to true only when part one's answering countdown finishes. After that,
     * setupPreviewButtons returns at once and registers no part-one steps.
     */
    private var completed = AtomicBoolean(false)


    /** 第二部分 选择题 的答题流程 */
    private fun setupBottomActions() {
        // Each buildBlockStatus call returns the chain, so the steps run in the order they are
        // written here: intro, reading, beep, playback, answering.
        timeMachine.buildBlockStatus("题目说明") {
            // 题目说明  显示 提示说明
            tvGuide.setText(R.string.qd_comp_guide_tip_part_b)
            tvGuide.visibility = View.VISIBLE
            tvIntroduce.visibility = View.VISIBLE
            // 清空 答题界面
            rootChoiceTextLayout.removeAllViews()

            // 依次播放 提示音、第二部分说明和滴声
            val tipAudioUri = GuideEnum.QingDaoDuanWenLiJieIntroTip.audioUri
            val partBAudioUri = GuideEnum.QingDaoDuanWenLiJieIntroPartB.audioUri
            playAudio(
                getConcatUri(
                    tipAudioUri.toString(),
                    partBAudioUri.toString(),
                    getDiUri().toString()
                )
            )

            val introduceDuration = getAudioDuration(tipAudioUri.toString())
            val partBDuration = getAudioDuration(partBAudioUri.toString())
            // The countdown covers the whole concatenated clip. For example, a 3000 ms tip, a 5000
            // ms part B intro and a 500 ms beep give an 8500 ms countdown.
            val totalDuration = introduceDuration + partBDuration + getDiDuration()
            answerMultiStatusLayout.show(AnswerState.TimedTips(totalDuration, it.statusMsg, onFinishBlock = { timeMachine.nextStatus() }))

        }.buildBlockStatus("阅题准备") {
            // 阅题
            tvGuide.visibility = View.GONE
            tvIntroduce.visibility = View.GONE
            // The layout is cleared before showChoiceQuestion rebuilds it, so part one's
            // sequencing view is gone by the time the choice questions appear.
            rootChoiceTextLayout.removeAllViews()
            showChoiceQuestion()

            // The reading countdown comes from getStartDelay() (15000 ms).
            answerMultiStatusLayout.show(AnswerState.TimedTips(getStartDelay(), it.statusMsg, onFinishBlock = { timeMachine.nextStatus() }))
        }.buildBlockStatus("滴") {
            // The beep step has no countdown and advances only from the playback-completion
            // callback.
            playAudio(getDiUri()) { timeMachine.nextStatus() }
        }.buildBlockStatus("播放原声") {
            // 播放 二级题目的原声
            val audioId = questionVo.secondQuestion?.content?.audioTextPictureQuestion?.audioId

            // If there is no audio id, the playback step is skipped and the flow goes straight to
            // answering.
            if (audioId == null) {
                timeMachine.nextStatus()
            } else {
                playAudio(
                    getConcatUri(
                        getAudioUriString(audioId),
                        getSilenceUriString(),
                        getSilenceUriString(), // 两遍原声之间插入静音
                        getAudioUriString(audioId)
                    )
                )
                //show且播放的时候 进度条开始滚
                val playCount = 2
                // Example: a 20000 ms recording gives 20000 × 2 + 2000 = 42000 ms.
                val timeLimit = getAudioDurationById(audioId) * playCount + 2000L // 两遍音频加两秒间隔
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        timeLimit,
                        it.statusMsg,
                        onFinishBlock = { timeMachine.nextStatus() }
                    )
                )
            }

        }.buildBlockStatus("答题") {
            // When the 50000 ms runs out, the layout goes back to Idle before the flow moves on to
            // the submit step.
            answerMultiStatusLayout.show(AnswerState.TimedTips(timeLimit, it.statusMsg, onFinishBlock = {
                answerMultiStatusLayout.show(AnswerState.Idle)
                timeMachine.nextStatus()
            }))
        }

    }


    /**
     * Holds the choice layouts in the order they were built. It is cleared each time
     * showChoiceQuestion rebuilds the views.
     */
    private val choiceLayouts = arrayListOf<SingleChoiceTextLayout>()

    /** 二级选择题目 构建答题卡的对应答案 并添加事件 */
    private fun showChoiceQuestion() {
        // Comes from the last entry of subQuestions, so with a single sub-question it is the same
        // object as firstQuestion.
        val subQuestion = questionVo.secondQuestion // 二级题目内容，包含多个小题

        rootChoiceTextLayout.removeAllViews()
        choiceLayouts.clear()

        // Scrolls to the top so the first sub-question is in view when reading starts.
        nestedScrollView.fullScroll(View.FOCUS_UP)
        // If secondQuestion, its content or parts is null, nothing is added and the reading step
        // shows an empty area.
        subQuestion?.content?.parts?.forEachIndexed { index, bean ->

            // 先铺好 本小题每个sub 的答案
            assemblePartAnswers(subQuestion.id, arrayOf(PartAnswerRealm(bean.id, OptionAnswerRealm(-1))), false)

            // 小题之间的分割线 最开始的分割线不要
            if (index != 0) {
                // The separator is a 1 dp grey line with 24 dp side margins and 32 dp above and
                // below.
                val lineHeight = 1.dpToPx()
                val separatorLayoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, lineHeight).apply {
                    marginStart = 24.dpToPx()
                    marginEnd = 24.dpToPx()
                    topMargin = 32.dpToPx()
                    bottomMargin = 32.dpToPx()
                }
                val separationView = View(context).apply {
                    setBackgroundColor(Color.parseColor("#C3CAC9"))
                }
                rootChoiceTextLayout.addView(separationView, separatorLayoutParams)
            }

            // 正确答案的索引
            var answerIndex = 0
            // answerIndex becomes the index of the option flagged checked. If more than one is
            // flagged, the last one wins.
            bean.textOptionsPart?.options?.forEachIndexed { mIndex, optionBean ->
                if (optionBean.checked) {
                    answerIndex = mIndex
                }
            }

            val choiceTextLayout = SingleChoiceTextLayout(_mActivity).apply {
                val indexInAssignment = bean.indexInAssignment

                // The prompt text must be present, or the !! throws a NullPointerException while
                // the view is being built.
                val content: String = bean.textOptionsPart?.ask?.text!!

                val options = bean.textOptionsPart.options?.map { it.text } ?: emptyList()

                //点击事件,  没有评测直接自己写入答案
                this.show(indexInAssignment, content, options) {
                    // 重置所有选项状态
                    bean.textOptionsPart.options?.forEach { it.optionStatus = 0 }
                    // it is the tapped option's index. Example: with answerIndex 2, tapping option
                    // 0 sets answerStatus to 2 and that option's status to 2, while all other
                    // options stay 0 after the reset.
                    if (it == answerIndex) {
                        bean.answerStatus = 1
                        // 标对
                        bean.textOptionsPart.options?.get(it)?.optionStatus = 1
                    } else {
                        bean.answerStatus = 2
                        // 标错
                        bean.textOptionsPart.options?.get(it)?.optionStatus = 2
                    }
                    // 保存当前选择
                    assemblePartAnswers(subQuestion.id, arrayOf(PartAnswerRealm(bean.id, OptionAnswerRealm(it))), false)
                }
            }

            val lp = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            rootChoiceTextLayout.addView(choiceTextLayout, lp)
            // Added in the same order as the parts and their separators.
            choiceLayouts.add(choiceTextLayout)
        }
    }


    /** 预览排序题 构建答题卡的对应答案 并添加事件 */
    private fun showSequencingQuestion() {
        // 先为每个part铺好空答案
        questionVo.firstQuestion?.content?.parts?.forEachIndexed { _, part ->
            assemblePartAnswers(
                questionVo.firstQuestion?.id ?: "", arrayOf(
                    PartAnswerRealm(
                        part.id,
                        textSequenceAnswer = TextSequenceAnswerRealm(-1)
                    )
                ), false
            )
        }

        // By this point every part of the first question has already been given a -1 sequence
        // placeholder, so parts that are never moved still have an entry.
        val sequencingLayout =
            SequencingQuestionLinearLayout(_mActivity).apply {
                // The view reports a zero-based position, and it is stored one-based. For example,
                // a part moved to the top is saved as 1.
                show(questionList = questionVo.firstQuestion?.content?.parts ?: emptyList()) { partId, index ->
                    // 保存当前排序
                    assemblePartAnswers(
                        questionVo.firstQuestion?.id ?: "", arrayOf(
                            PartAnswerRealm(
                                partId,
                                textSequenceAnswer = TextSequenceAnswerRealm(index + 1)
                            )
                        ), false
                    )
                }
            }


        // Added without layout params, so the parent's default params apply.
        rootChoiceTextLayout.addView(sequencingLayout)

    }


    /** 第一部分 排序题 的答题流程 */
    private fun setupPreviewButtons() {

        // Guards against building part one again once it has been answered.
        if (completed.get()) return

        timeMachine.buildBlockStatus("题目说明") {
            // 题目说明  显示 提示说明
            tvGuide.setText(R.string.qd_comp_guide_tip_part_a)
            tvGuide.visibility = View.VISIBLE
            tvIntroduce.visibility = View.VISIBLE
            rootChoiceTextLayout.removeAllViews()

            val tipAudioUri = GuideEnum.QingDaoDuanWenLiJieIntroTip.audioUri
            val partAAudioUri = GuideEnum.QingDaoDuanWenLiJieIntroPartA.audioUri
            playAudio(
                getConcatUri(
                    tipAudioUri.toString(),
                    partAAudioUri.toString(),
                    getDiUri().toString()
                )
            )

            // 获取总时长
            val introduceDuration = getAudioDuration(tipAudioUri.toString())
            val partADuration = getAudioDuration(partAAudioUri.toString())
            // Same sum as in part two, but with the part A intro clip.
            val totalDuration = introduceDuration + partADuration + getDiDuration()


            answerMultiStatusLayout.show(AnswerState.TimedTips(totalDuration, it.statusMsg, onFinishBlock = { timeMachine.nextStatus() }))

        }.buildBlockStatus("阅题准备") {
            // 阅题
            tvGuide.visibility = View.GONE
            tvIntroduce.visibility = View.GONE
            rootChoiceTextLayout.removeAllViews()
            showSequencingQuestion()
            answerMultiStatusLayout.show(AnswerState.TimedTips(getStartDelay(), it.statusMsg, onFinishBlock = { timeMachine.nextStatus() }))
        }.buildBlockStatus("滴") {
            playAudio(getDiUri()) { timeMachine.nextStatus() }

        }.buildBlockStatus("播放原声") {

            val audioId = questionVo.firstQuestion?.content?.audioTextPictureQuestion?.audioId
            if (audioId == null) {
                timeMachine.nextStatus()
            } else {
                // Unlike part two, part one's recording plays once, so the countdown is exactly
                // one clip long.
                playAudio(audioId)
                // 播放的时候 进度条开始滚
                val timeLimit = getAudioDurationById(audioId)
                answerMultiStatusLayout.show(AnswerState.TimedTips(timeLimit, it.statusMsg, onFinishBlock = { timeMachine.nextStatus() }))
            }

        }.buildBlockStatus("答题") {
            // Part one's answering time comes from getRecordDelay() (30000 ms). When it runs out,
            // part one is marked done.
            answerMultiStatusLayout.show(AnswerState.TimedTips(getRecordDelay(), it.statusMsg, onFinishBlock = {
                completed.set(true)
                timeMachine.nextStatus()
            }))
        }
    }


    /**
     * The order of registration is the order of play. Part one's steps come first, then part
     * two's, and saving comes last.
     */
    override fun initTimeStatus() {
        // 初始化时进入等待状态
        answerMultiStatusLayout.show(AnswerState.Idle)
        // 依次注册 第一、二部分的步骤
        setupPreviewButtons()

        setupBottomActions()

        // 最后一步 提交答案
        timeMachine.buildBlockStatus("提交答案") {
            // The final step calls no nextStatus, so the flow stops after saving.
            saveAllAnswers()
        }
    }

    override fun getUniqueLayoutId(): Int = R.layout.fragment_qingdao_passage_comp

    /**
     * first() and last() throw if subQuestions is an empty list. A null subQuestions leaves both
     * questions null.
     */
    override fun buildQuestion(questionRemote: QuestionBean): PassageCompQuestionVo {

        return PassageCompQuestionVo(
            firstQuestion = questionRemote.subQuestions?.first(),
            secondQuestion = questionRemote.subQuestions?.last()
        )
    }

    /**
     * The answer container is keyed by the parent question id, not the sub-question ids.
     */
    override fun buildAnswer(questionRemote: QuestionBean): PassageCompAnswer {
        return PassageCompAnswer(questionRemote.id)
    }

    // 第一部分 答题时长
    override fun getRecordDelay(): Long = 30000L

    // 阅题准备时长
    override fun getStartDelay(): Long = 15000L

}
