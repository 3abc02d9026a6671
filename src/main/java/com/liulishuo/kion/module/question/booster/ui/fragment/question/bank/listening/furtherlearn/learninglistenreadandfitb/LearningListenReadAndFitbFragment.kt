/*
 * Runs a listen-and-fill-the-blanks exercise. initView turns the first part's chunks into a
 * wrapping row of word views and editable blanks. initQuestionView builds a four-step timeline on
 * the time machine: play the original audio, submit the trimmed word of each blank, mark every
 * blank against its chunk text with sounds and animations, then show a next-question button.
 * answerTexts and checkedLayouts are filled in chunk order in initView and are read by index while
 * marking. Marking reads back the partAnswers built at submit, so submit must run first. The
 * correct and wrong lists are cleared whenever initQuestionView runs, while the two flags and
 * wrongAnswerTexts are reset only by the button.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.listening.furtherlearn.learninglistenreadandfitb

import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.customview.question.answer.ReadingResultStatus
import com.liulishuo.kion.customview.question.answer.ResultShowMode
import com.liulishuo.kion.customview.question.listenfitb.FITBEditTextLayout
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.WordHoleAnswerReq
import com.liulishuo.kion.module.question.base.booster.listening.furtherlearn.BaseFurtherLearnFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraf.vo.LrafBoosterAnswerVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraf.vo.LrafBoosterQuestionVo
import com.liulishuo.kion.util.disableClipOnParents
import com.liulishuo.kion.util.layout.ViewUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LearningListenReadAndFitbFragment : BaseFurtherLearnFragment<LrafBoosterQuestionVo, LrafBoosterAnswerVo>() {

    /**
     * One entry per part id, holding that part's blanks in display order; the submit step turns
     * each entry into one PartAnswerReq.
     */
    private val blankGroups = mutableListOf<Pair<String, List<FITBEditTextLayout>>>()
    /**
     * Every blank in chunk order, filled once in initView; marking indexes it with the same
     * counter it uses for the submitted words.
     */
    private val checkedLayouts = mutableListOf<FITBEditTextLayout>()
    /**
     * The correct and wrong blanks of the latest marking; initQuestionView clears both.
     */
    private val correctLayouts = mutableListOf<FITBEditTextLayout>()
    private val wrongLayouts = mutableListOf<FITBEditTextLayout>()
    /**
     * The standard answer of each blank, at the same index as checkedLayouts.
     */
    private val answerTexts = mutableListOf<String>()
    /**
     * The standard answers of wrongly filled blanks, in the same order as wrongLayouts; only
     * resetQuestion clears it.
     */
    private val wrongAnswerTexts = mutableListOf<String>()
    /**
     * Both flags start true and marking only clears them; resetQuestion sets them back to true.
     */
    private var allCorrect = true
    private var allWrong = true

    override fun getUniqueLayoutId(): Int = R.layout.fragment_booster_learning_read_and_fitb

    /**
     * "|" separates acceptable alternatives. Matching is exact and case-sensitive, and the
     * standard answer is not trimmed. For example, "colour|color" accepts "color" but not "Color".
     * An empty alternative, as in "a|", accepts "".
     */
    private fun isAnswerMatch(userAnswer: String, standardAnswer: String): Boolean {
        if (standardAnswer.contains("|")) {
            val acceptableAnswers: List<String> = standardAnswer.split("|")
            val iterator: Iterator<String> = acceptableAnswers.iterator()
            while (iterator.hasNext()) {
                val acceptable: String = iterator.next()
                // The first match returns, so repeated alternatives make no difference.
                if (acceptable == userAnswer) {
                    return true
                }
            }
            return false
        } else {
            return userAnswer == standardAnswer
        }
    }

    /**
     * Each stem word becomes its own view, so the Flexbox can wrap between words. 17 is
     * Gravity.CENTER. The color is applied only while a context is attached.
     */
    private fun createAnswerView(answer: String): TextView {
        val layout = TextView(context)
        layout.text = answer
        layout.setTextSize(16.0f)
        layout.gravity = 17
        val ctx = this.context
        if (ctx != null) {
            val color = ContextCompat.getColor(ctx, R.color.colorTextBlack)
            layout.setTextColor(color)
        }

        return layout
    }

    /** The marking sounds: correct, wrong, and the right answers shown; [block] runs when each ends. */
    private fun doOnMarked(block: () -> Unit) = playAudio(getResultCorrectUri(), block)

    /**
     * Plays the wrong-result sound; marking calls it just before the wrong blanks shake.
     */
    private fun doOnStart(block: () -> Unit) = playAudio(getResultWrongUri(), block)

    /**
     * Plays the bonus pop sound just before the right answers are written into the wrong blanks.
     */
    private fun doOnShowAnswer(block: () -> Unit) = playAudio(getResultPopBonusUri(), block)

    /** The marks of this attempt are dropped, so the question is marked afresh when shown again. */
    private fun resetQuestion() {
        // correctLayouts and wrongLayouts are not touched here; initQuestionView clears them.
        allCorrect = true
        allWrong = true
        wrongAnswerTexts.clear()
    }

    private fun createBlankLayout(): FITBEditTextLayout {
        // requireContext throws if the fragment is not attached to a context.
        return FITBEditTextLayout(requireContext())
    }

    /**
     * Appends to answerTexts, checkedLayouts and blankGroups, and nothing in this class clears
     * those lists, so the blanks built here serve every later run of the timeline.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 131072 is FOCUS_BEFORE_DESCENDANTS, so the scroll view is offered focus before any blank
        // inside it.
        this.requireView().findViewById<NestedScrollView>(R.id.mScrollView).descendantFocusability = 131072
        this.requireView().findViewById<NestedScrollView>(R.id.mScrollView).isFocusable = true
        this.requireView().findViewById<NestedScrollView>(R.id.mScrollView).isFocusableInTouchMode = true
        this.setScrollListener(this.requireView().findViewById(R.id.mScrollView))
        ViewUtils.disableClip(this.requireView().findViewById(R.id.mScrollView))
        val tvDescription = this.requireView().findViewById<AppCompatTextView>(R.id.tvDescription)
        // Only the first part is used, so parts must be non-empty or this throws.
        tvDescription.text = this.questionVo.parts[0].answerDesc
        val mStemRootLL = this.requireView().findViewById<FlexboxLayout>(R.id.mStemRootLL)
        // Without a textHolePart or its chunks, no views are built and blankGroups stays empty.
        // Submit then sends an empty list, and marking checks nothing and takes the all-correct
        // branch.
        val textHolePart = this.questionVo.parts[0].textHolePart
        if (textHolePart != null) {
            val list = textHolePart.chunks
            if (list != null) {
                // Each chunk maps to either one blank or a list of word views, so allComponents
                // mixes both and is flattened by addLayoutsToFlexbox. A checked chunk's text is
                // its standard answer. answerTexts and checkedLayouts grow together, so index i in
                // both refers to the same blank.
                val allComponents = list.map { chunk ->
                    if (chunk.checked) {
                        answerTexts.add(chunk.text)
                        val fitbLayout = createBlankLayout().apply {
                            this.editText.setOnEditorActionListener(HideKeyboardEditorListener(this))
                            this.editText.setOnFocusChangeListener(
                                OriginalAudioFocusListener(
                                    " ",
                                    this@LearningListenReadAndFitbFragment,
                                ),
                            )
                        }

                        checkedLayouts.add(fitbLayout)

                        fitbLayout
                    } else {
                        // Splitting on single spaces leaves no piece that contains a space, so the
                        // filter keeps every piece. Empty pieces from doubled or edge spaces
                        // become empty views; for example, "a  b" gives "a", "" and "b".
                        val splitText = chunk.text.split(" ")
                        val allAnswerTexts = splitText.filter { it ->
                            !it.contains(" ")
                        }

                        val textViews = allAnswerTexts.map { it ->
                            createAnswerView(it)
                        }
                        textViews
                    }
                }

                // Children are added in chunk order, so the flexbox reads as the stem text with
                // the blanks in place.
                addLayoutsToFlexbox(mStemRootLL, allComponents)

                val blankLayouts = mutableListOf<FITBEditTextLayout>()

                // Blanks are collected in child order, which follows chunk order. The submitted
                // words therefore line up with checkedLayouts. getChildAt yields null past the
                // last child, and the type check skips it.
                for (i in 0..mStemRootLL.childCount) {
                    val child = mStemRootLL.getChildAt(i)

                    if (child is FITBEditTextLayout) blankLayouts.add(child)
                }

                // There is one group per part, keyed by part id. Only parts[0] gets one.
                blankGroups.add(
                    Pair(
                        this.questionVo.parts[0].id,
                        blankLayouts,
                    ),
                )
            }
        }
    }

    /**
     * Returns the content's audioId as it is, which is null when the content has none.
     */
    override fun getAudioUrl(): String? =
        this.questionVo.audioTextPictureQuestionContent.audioId

    /**
     * Clears the marking lists and the time machine, then rebuilds all four steps, so each run of
     * the question starts from the original-audio step.
     */
    override fun initQuestionView() {
        this.correctLayouts.clear()
        this.wrongLayouts.clear()
        this.answerMultiStatusLayout.show(AnswerState.Idle)
        this.timeMachine.clearStatus()
            .buildBlockStatus(getString(R.string.status_play_original_audio)) {
                // Skipped when the result layout is null. This block has no nextStatus call of its
                // own.
                readingResultMultiStatusLayout?.showResult(ReadingResultStatus.Result2(showMode = ResultShowMode.OriginOrRefAnswer))
                autoPlayOriginalAudio {}
            }
            .buildBlockStatus(getString(R.string.status_submit_answer)) {
                // Resets the answer area before the words of each blank group are sent.
                answerMultiStatusLayout.show(AnswerState.Idle)
                // The list is rebuilt on every submit so repeated submits do not accumulate
                // groups. Each word is trimmed before sending.
                answerVo.partAnswers.clear()
                        blankGroups.forEach { group ->
                            answerVo.partAnswers.add(
                                PartAnswerReq(group.first).apply {
                                    this.wordHoleAnswer = WordHoleAnswerReq().apply {
                                        this.words.clear()
                                        this.words.addAll(
                                            group.second.map { it.editText.text.toString() }.map(String::trim)
                                        )
                                    }
                                }
                            )
                        }
                        // The chain advances only in the success callback. Otherwise it stays on
                        // the submit status.
                        this@LearningListenReadAndFitbFragment.submitPartAnswers(
                            questionId = this.answerVo.questionId,
                            partAnswerReqArray = this.answerVo.partAnswers.toTypedArray(),
                            onSucceedBlock = {
                                timeMachine.nextStatus()
                            },
                        )
            }.buildBlockStatus(getString(R.string.status_score_result)) {

                // 有 checked=true 才允许去获取单词
                val textHolePart = this@LearningListenReadAndFitbFragment.questionVo.parts[0].textHolePart
                // checkedId counts the checked chunks seen so far and indexes both the submitted
                // words and checkedLayouts. For example, chunks [text, blank, text, blank] use
                // indices 0 and 1. A missing word is compared as "".
                var checkedId = 0

                textHolePart?.chunks?.forEach { chunk ->
                    if (chunk.checked) {
                        // partAnswers[0] and words.get(checkedId) need the submit step to have
                        // sent one word per blank. Only a null wordHoleAnswer or a null words list
                        // falls back to "".
                        val blankAnswerText = this@LearningListenReadAndFitbFragment.answerVo.partAnswers[0].wordHoleAnswer?.words?.get(checkedId) ?: ""

                        // For example, a blank with the standard "colour|color" filled with
                        // "color" lands in correctLayouts and clears allWrong.
                        if (isAnswerMatch(blankAnswerText, chunk.text)) {
                            correctLayouts.add(checkedLayouts[checkedId])
                            allWrong = false
                        } else {
                            wrongLayouts.add(checkedLayouts[checkedId])
                            wrongAnswerTexts.add(chunk.text)
                            allCorrect = false
                        }
                        checkedId++
                    }
                }

                // If there are no checked chunks, both flags stay true, so the all-correct branch
                // runs.
                if (allCorrect) {
                    // When all are correct, every blank is marked, and the timeline advances only
                    // when the correct sound finishes.
                    checkedLayouts.forEach(FITBEditTextLayout::markCorrect)
                    requireView().findViewById<AppCompatTextView>(R.id.tvDescription).visibility = View.VISIBLE
                    doOnMarked {
                        this@LearningListenReadAndFitbFragment.timeMachine.nextStatus()
                    }
                } else if (allWrong) {
                    // Timeline: every blank shakes, then after 500 ms the right answers appear,
                    // after another 200 ms the description appears, and after a final 500 ms the
                    // chain advances. That is about 1.2 s in total.
                    lifecycleScope.launch {
                        // These sounds get empty completions, so the fixed delays, not the sounds,
                        // pace the animation. lifecycleScope cancels the coroutine when the
                        // fragment's lifecycle is destroyed, and the chain then does not advance.
                        doOnStart {}
                        checkedLayouts.forEach { it.wrongAnswerMarkAndShake {} }
                        delay(500L)
                        doOnShowAnswer {}
                        // Every blank is wrong here, so answerTexts indexes match checkedLayouts
                        // one to one.
                        checkedLayouts.forEachIndexed { index, it ->
                            it.wrongAnswerShowRight(answerTexts[index]) {}
                        }
                        delay(200L)
                        requireView().findViewById<AppCompatTextView>(R.id.tvDescription).visibility = View.VISIBLE
                        delay(500L)
                        this@LearningListenReadAndFitbFragment.timeMachine.nextStatus()
                    }
                } else {
                    // Correct blanks are marked first, and the wrong ones shake 300 ms later.
                    // wrongAnswerTexts is filled alongside wrongLayouts, so index i of each
                    // belongs to the same blank.
                    lifecycleScope.launch {
                        correctLayouts.forEach { it.markCorrect() }
                        doOnMarked {}
                        // Counting this 300 ms, the mixed case takes about 1.5 s before it
                        // advances: 300 + 500 + 200 + 500 ms.
                        delay(300L)

                        doOnStart {}
                        wrongLayouts.forEach {
                            it.wrongAnswerMarkAndShake {}
                        }
                        delay(500L)
                        doOnShowAnswer {}
                        wrongLayouts.forEachIndexed { index, layout ->
                            layout.wrongAnswerShowRight(wrongAnswerTexts[index]) {}
                        }
                        delay(200L)
                        requireView().findViewById<AppCompatTextView>(R.id.tvDescription).visibility = View.VISIBLE
                        delay(500L)
                        this@LearningListenReadAndFitbFragment.timeMachine.nextStatus()
                    }
                }
            }
            .buildBlockStatus("下一题") {
                // The label depends on whether this is the last question. Tapping resets this
                // question before the skip action runs.
                this.answerMultiStatusLayout.show(
                    AnswerState.TextButton(
                        if (this.isLastQuestion()) "结束答题" else "下一题",
                        showIcon = true,
                        showHint = true,
                    ) {
                        resetQuestion()
                        // createSkipAction returns a function, which the second pair of
                        // parentheses calls at once.
                        createSkipAction()()
                    },
                )
            }
    }

    /**
     * Throws if content, audioTextPictureQuestion or parts is null.
     */
    override fun buildQuestion(questionRemote: QuestionBean): LrafBoosterQuestionVo = questionRemote.content?.audioTextPictureQuestion?.let {
        questionRemote.content?.parts?.let { parts ->
            LrafBoosterQuestionVo(
                audioTextPictureQuestionContent = it,
                parts = parts,
            )
        }
    }!!

    /**
     * Starts with only the question id. partAnswers is filled at submit time.
     */
    override fun buildAnswer(questionRemote: QuestionBean): LrafBoosterAnswerVo = LrafBoosterAnswerVo(questionRemote.id)

    /**
     * 使用 FlexboxLayout 自动换行，递归地将组件添加到合适的层级。
     */
    private fun addLayoutsToFlexbox(
        flexLayout: FlexboxLayout,
        components: List<*>,
    ) {
        // Views are added with wrap-content width and a fixed 42 dp height. Nested lists are added
        // recursively at the same level, and any other element is ignored.
        for (component in components) {
            // Elements are added in list order, so a nested list's views sit where that list
            // stood, and nesting may go to any depth.
            when (component) {
                is View -> {
                    val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 42.dpToPx())
                    flexLayout.addView(component, params)
                    // This runs after addView, so the view already has its parent when
                    // disableClipOnParents is called.
                    component.disableClipOnParents()
                }

                is List<*> -> {
                    addLayoutsToFlexbox(flexLayout, component)
                }
            }
        }
    }
}
