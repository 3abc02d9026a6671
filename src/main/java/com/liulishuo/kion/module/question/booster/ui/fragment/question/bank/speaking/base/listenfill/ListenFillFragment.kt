/*
 * Runs a listen-and-fill question: each sentence part is laid out as word labels plus input boxes
 * for the blanked words, the learner hears the audio, types the missing words before a timer ends,
 * and then sees each box marked right or wrong. timeMachine drives the sequence: an intro
 * countdown, a reading step that builds the views, then playAudioFlow, whose countdown calls
 * submitAnswers, which posts the words and then calls checkAnswers. bindPart fills answerFields
 * and correctAnswers in step, so both lists share one index per blank across all parts, while
 * partFieldGroups holds the same boxes grouped by part id for the request. A redo clears the wrong
 * boxes and reruns playAudioFlow without rebuilding the views.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.listenfill

import com.liulishuo.kion.module.question.base.booster.isLastQuestion
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.data.server.booster.assignment.PartAnswerReq
import com.liulishuo.kion.data.server.booster.assignment.ScoreResultEnum
import com.liulishuo.kion.data.server.booster.assignment.WordHoleAnswerReq
import com.liulishuo.kion.module.question.base.booster.bank.BankQuestionFragment
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraf.vo.LrafBoosterAnswerVo
import com.liulishuo.kion.module.question.booster.ui.fragment.question.bank.speaking.base.lraf.vo.LrafBoosterQuestionVo
import com.liulishuo.kion.util.DensityUtils
import com.liulishuo.kion.util.layout.ViewUtils
import kotlinx.android.synthetic.main.fragment_booster_lraf.*

class ListenFillFragment :
    BankQuestionFragment<LrafBoosterQuestionVo, LrafBoosterAnswerVo>() {
    // Durations in milliseconds. playAudioFlow multiplies answerTimePerPart by the number of
    // blanks, not by the number of parts.
    private val introDelay = 5000L
    private val readyDelay = 5000L
    private val answerTimePerPart = 10_000L
    private val checkDelay = 2000L
    private val audioDelay = 1000L

    // Each entry pairs a part id with that part's input boxes in on-screen order. submitAnswers
    // sends one PartAnswerReq per entry.
    private val partFieldGroups = mutableListOf<Pair<String, List<EditText>>>()
    // Flat list of every input box across all parts. Index i matches correctAnswers[i] because
    // bindPart adds to both in the same branch.
    private val answerFields = mutableListOf<EditText>()
    private val correctAnswers = mutableListOf<String>()
    // Filled by checkAnswers and read by the redo branch to restyle boxes. It is cleared at the
    // start of each check.
    private val correctFields = mutableListOf<EditText>()
    private val wrongFields = mutableListOf<EditText>()

    override fun getUniqueLayoutId() = R.layout.fragment_booster_lraf

    override fun umsInitPage(): UmsPage? =
        UmsPage.PAGE_BOOSTER_TING_XIE_JU_ZI

    // The non-null assertions throw if the question has no content, no audio-text-picture content
    // or no parts.
    override fun buildQuestion(questionRemote: QuestionBean): LrafBoosterQuestionVo = LrafBoosterQuestionVo(
        questionRemote.content?.audioTextPictureQuestion!!,
        questionRemote.content?.parts!!
    )

    override fun buildAnswer(questionRemote: QuestionBean): LrafBoosterAnswerVo {
        return LrafBoosterAnswerVo(questionRemote.id)
    }

    override fun onPrepareQuestion() {
        // Reset before the views are rebuilt, so the parallel lists start empty for this question.
        answerFields.clear()
        correctAnswers.clear()
        rootTextLayout.removeAllViews()
        ViewUtils.unlockScroll(nestedScrollView)
        answerMultiStatusLayout.show(AnswerState.Idle)
        // The first step shows the intro text and a timed tip for introDelay. It then moves to the
        // blocking reading step, which builds the views.
        timeMachine.clearStatus()
            .buildCountDownStatus(introDelay, "") {
                tvIntroduce.visibility = View.VISIBLE
                tvIntroduce.text = "下面你将听到一段内容，请根据内容补全屏幕上的句子。"
                answerMultiStatusLayout.show(AnswerState.TimedTips(introDelay, "引导语", null) {
                    answerMultiStatusLayout.show(AnswerState.Idle)
                })
            }.buildBlockStatus("阅题准备") {
                tvIntroduce.setTextColor(Color.parseColor("#717877"))
                tvIntroduce.text = "听音频，填写正确信息"

                val rootLayout = rootTextLayout.apply { removeAllViews() }
                partFieldGroups.clear()

                // One inflated row per part, numbered from 1. A 1dp divider with 24dp side and 8dp
                // vertical margins goes before every row except the first.
                questionVo.parts.forEachIndexed { index, part ->
                    val partView = LayoutInflater.from(context)
                        .inflate(R.layout.include_item_lr_fitb_text_layout, rootLayout, false)
                    bindPart(index, partView, part)

                    if (index != 0) {
                        val params = LinearLayoutCompat.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1.dpToPx()
                        ).apply {
                            marginStart = 24.dpToPx()
                            marginEnd = 24.dpToPx()
                            topMargin = 8.dpToPx()
                            bottomMargin = 8.dpToPx()
                        }
                        rootLayout.addView(View(context).apply {
                            setBackgroundColor(Color.parseColor("#C3CAC9"))
                        }, params)
                    }
                    rootLayout.addView(partView)
                }

                // When readyDelay ends, the tip returns to idle, scrolling is locked and playback
                // begins.
                answerMultiStatusLayout.show(AnswerState.TimedTips(readyDelay, "阅题准备", null) {
                    answerMultiStatusLayout.show(AnswerState.Idle)
                    ViewUtils.lockScroll(nestedScrollView)
                    playAudioFlow()
                })

                ViewUtils.unlockScroll(rootView)
            }
    }

    private fun bindPart(index: Int, view: View, part: QuestionPartBean) {
        view.findViewById<TextView>(R.id.tv_prefix).apply { text = "${index + 1}." }
        // If the row has no chunk container, the part gets no boxes and no entry in
        // partFieldGroups.
        val layoutChunk: FlexboxLayout = view.findViewById(R.id.layout_chunk) ?: return

        part.textHolePart?.chunks?.let { chunks ->
            val chunkViews = chunks.map { chunk ->
                if (chunk.checked) {
                    correctAnswers.add(chunk.text)
                    createInputField().also { answerFields.add(it) }
                } else {
                    chunk.text.split(" ").filter { !it.contains(" ") }
                        .map { createChunkLabel(it) }
                }
            }
            addChunkViews(layoutChunk, chunkViews)

            // Reads the boxes back from the container in child order, so the words sent for a part
            // follow the order of its checked chunks.
            partFieldGroups.add(part.id to mutableListOf<EditText>().apply {
                for (i in 0..layoutChunk.childCount) {
                    layoutChunk.getChildAt(i)?.let { if (it is EditText) add(it) }
                }
            })
        }
    }

    // Walks the list depth first, adding each view with wrap-content width, 42dp height and an 8dp
    // right margin. Entries that are neither a View nor a List are skipped.
    private fun addChunkViews(layout: FlexboxLayout, views: List<*>) {
        views.forEach { view ->
            when (view) {
                is View -> layout.addView(
                    view,
                    FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dp2px(context, 42f)
                    ).apply { rightMargin = DensityUtils.dp2px(context, 8f) }
                )
                is List<*> -> addChunkViews(layout, view)
            }
        }
    }

    private fun createChunkLabel(text: String): TextView {
        return TextView(context).apply {
            this.text = text
            textSize = 16f
            gravity = Gravity.CENTER
            // The text colour is set only while the fragment has a context.
            this@ListenFillFragment.context?.let {
                setTextColor(ContextCompat.getColor(it, R.color.colorTextBlack))
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun createInputField(): EditText {
        // Inflated without a parent, so the layout params come from addChunkViews rather than from
        // the inflated XML.
        return LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_fitb_chunk_et, null) as EditText
    }

    private fun playAudioFlow() {
        // Each blocking audio step waits for playback to finish, then resumeCurrentStatus moves
        // on. The order is question audio, a one-second pause, the question audio again, the clip
        // from getDiUri, and then the answer countdown.
        timeMachine.clearStatus()
            .buildBlockStatus("playAudio") {
                playAudio(questionVo.audioTextPictureQuestionContent.audioId) {
                    timeMachine.resumeCurrentStatus()
                }
            }
            .buildCountDownStatus(audioDelay, "") { }
            .buildBlockStatus("playAudio") {
                playAudio(questionVo.audioTextPictureQuestionContent.audioId) {
                    timeMachine.resumeCurrentStatus()
                }
            }
            .buildBlockStatus("playAudio") {
                playAudio(getDiUri()) {
                    timeMachine.resumeCurrentStatus()
                }
            }
            .buildBlockStatus("CountDown") {
                ViewUtils.lockScroll(nestedScrollView)
                // Total time is ten seconds per blank, so 3 blanks give 30000 ms. When the time
                // ends, submitAnswers runs.
                answerMultiStatusLayout.show(AnswerState.TimedTips(answerTimePerPart * answerFields.size, "答题", null) { submitAnswers() })
            }.startFromFirst()
    }

    private fun submitAnswers() {
        // Rebuilt from scratch each time, so a redo does not append duplicate part answers.
        answerVo.partAnswers.clear()

        partFieldGroups.forEach { (partId, fields) ->
            answerVo.partAnswers.add(PartAnswerReq(partId).apply {
                wordHoleAnswer = WordHoleAnswerReq().apply {
                    words.clear()
                    // Trimmed box text in box order. Empty boxes are sent as empty strings.
                    words.addAll(fields.map { it.text.toString().trim() })
                }
            })
        }

        // checkAnswers runs only from this callback, after the answers have been assembled.
        assemblePartAnswersHandledError(answerVo.questionId, *answerVo.partAnswers.toTypedArray()) {
            checkAnswers()
        }
    }

    private fun checkAnswers() {
        ViewUtils.lockScroll(nestedScrollView)
        correctFields.clear()
        wrongFields.clear()
        var allCorrect = true

        // Compares each trimmed box with the expected answer at the same index. Correct boxes get
        // the green fill with white text. Wrong ones get the red fill, with white text only if
        // something was typed. Every box is disabled and its text is rewritten trimmed.
        answerFields.forEachIndexed { index, field ->
            field.isEnabled = false
            val userAnswer = field.text.toString().trim()
            if (isAnswerCorrect(userAnswer, correctAnswers[index])) {
                field.setTextColor(Color.WHITE)
                field.setBackgroundResource(R.drawable.bg_common_green_fill)
                correctFields.add(field)
            } else {
                wrongFields.add(field)
                field.setBackgroundResource(R.drawable.bg_common_red_fill)
                if (field.text.length > 0) field.setTextColor(Color.WHITE)
                allCorrect = false
            }
            field.setText(field.text.toString().trim())
        }

        // If everything is correct, the next question is shown automatically after checkDelay.
        // Otherwise the learner chooses between redoing and moving on.
        if (allCorrect) {
            answerMultiStatusLayout.show(AnswerState.NextTip(if (isLastQuestion()) "恭喜全部正确，结束本次答题！" else "恭喜全部正确，进入下一题吧！"))
            timeMachine.clearStatus()
                .buildCountDownStatus(checkDelay, "") { }
                .buildBlockStatus("showNextQuestionFragment") { showNextQuestionFragment() }.startFromFirst()
        } else {
            answerMultiStatusLayout.show(AnswerState.ScoreChoice("", "重做", if (isLastQuestion()) "结束答题" else "下一题", false, ScoreResultEnum.Bad) { redo ->
                if (redo) {
                    answerMultiStatusLayout.show(AnswerState.Idle)
                    correctFields.forEach {
                        it.setTextColor(Color.parseColor("#0A2623"))
                        it.setBackgroundResource(R.drawable.bg_common_fill_et)
                    }
                    wrongFields.forEach {
                        it.setText("")
                        it.setTextColor(Color.parseColor("#0A2623"))
                        it.setBackgroundResource(R.drawable.bg_common_fill_et)
                    }
                    answerFields.forEach { it.isEnabled = true }
                    playAudioFlow()
                    logAction(UmsAction.CLICK_REDO_BOOSTER)
                } else {
                    showNextQuestionFragment()
                    logAction(UmsAction.CLICK_NEXT_QUESTION_BOOSTER)
                }
            })
        }
    }

    // Accepted alternatives of an answer are separated by "|"
    private fun isAnswerCorrect(userAnswer: String, correctAnswer: String): Boolean {
        // Matching is exact and case sensitive, so "color|colour" accepts "colour" but not
        // "Colour". A string without "|" splits to itself, so both branches agree for plain
        // answers.
        return if (correctAnswer.contains("|")) {
            correctAnswer.split("|").any { it == userAnswer }
        } else {
            userAnswer == correctAnswer
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        nestedScrollView.apply {
            // The scroll view is offered focus before its input boxes.
            descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }
}
