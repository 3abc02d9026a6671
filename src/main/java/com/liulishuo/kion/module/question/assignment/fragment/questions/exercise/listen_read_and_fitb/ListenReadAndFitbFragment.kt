/*
 * Renders a listen-read-and-fill-in-the-blank question. Each question part becomes a numbered row
 * whose FlexboxLayout holds word TextViews and EditText holes, and the holes are tracked per part
 * id. initView builds the rows from questionVo.parts and registers every hole with one shared
 * SubmitTextWatcher. collectPartAnswers copies the trimmed hole text into answerVo.partAnswers,
 * and applySubmittedAnswer fills the holes back by row index and hole position. onQuestionStart
 * plays the question audio and can blank every hole.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.db.entity.WordHoleAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb.vo.ListenReadAndFitbAnswer
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb.vo.ListenReadAndFitbQuestion
import com.liulishuo.kion.module.question.base.assignment.BaseAssignmentQuestionFragment
import com.liulishuo.kion.util.DensityUtils
import com.liulishuo.kion.util.layout.ViewUtils
import kotlinx.android.synthetic.main.fragment_listen_read_and_fitb_text.*

class ListenReadAndFitbFragment :
    BaseAssignmentQuestionFragment<ListenReadAndFitbQuestion, ListenReadAndFitbAnswer>() {
    // Pairs of part id and that part's hole EditTexts in on-screen order, one entry per part that
    // has chunks; initView rebuilds it, and collectPartAnswers and isAllFilled walk it.
    private val partEditTexts = ArrayList<Pair<String, List<EditText>>>()

    private var mStemRootLL: LinearLayout? = null

    // The single watcher instance attached to every hole EditText.
    private val answerWatcher: SubmitTextWatcher = SubmitTextWatcher(this)

    internal var audioPlayer: AnimatorImageView? = null

    private fun createChunkTextView(string: String): TextView {
        return TextView(context).apply {
            text = string
            textSize = 16f
            gravity = Gravity.CENTER
            // The text color is only set while the fragment has a context; otherwise the TextView
            // keeps its default color.
            this@ListenReadAndFitbFragment.context?.let { setTextColor(ContextCompat.getColor(it, R.color.colorTextBlack)) }
        }
    }

    internal fun playQuestionAudio() {
        playAudio(questionVo.audioTextPictureQuestionContent.audioId)
    }

    // Clears the list first so repeated calls never duplicate entries, then adds one
    // PartAnswerRealm per tracked part with words in hole order; holes holding "  cat " and ""
    // give words ["cat", ""].
    internal fun collectPartAnswers() {
        answerVo.partAnswers.clear()
        partEditTexts.forEach {
            answerVo.partAnswers.add(PartAnswerRealm(it.first).apply {
                wordHoleAnswer = WordHoleAnswerRealm().apply {
                    words.clear()
                    words.addAll(it.second.map { editText ->
                        editText.text.toString().trim()
                    })
                }
            })
        }
    }

    // True only when every hole has at least one character; a hole holding only spaces counts as
    // filled here, and with no tracked parts the result is true.
    internal fun isAllFilled(): Boolean {
        return partEditTexts.all { partEditText ->
            partEditText.second.all { editText ->
                editText.text.isNullOrEmpty().not()
            }
        }
    }

    // Inflated without a parent, so addChunkViews supplies the layout params; needs rootView to be
    // non-null.
    private fun createChunkEditText(): EditText = LayoutInflater.from(rootView!!.context).inflate(R.layout.layout_fitb_chunk_et, null) as EditText

    override fun onSubmitClick() {
        super.onSubmitClick()
        umsAction(UmsAction.CLICK_SUBMIT_QUESTION)
    }

    override fun umsInitPage(): UmsPage? =
        UmsPage.PAGE_AUDIO_CLOZE

    override fun buildQuestion(questionRemote: QuestionBean): ListenReadAndFitbQuestion {
        // Throws if the content, its audioTextPictureQuestion or its parts are null.
        return ListenReadAndFitbQuestion(audioTextPictureQuestionContent = questionRemote.content!!.audioTextPictureQuestion!!,
            parts = questionRemote.content!!.parts!!)
    }

    override fun buildAnswer(questionRemote: QuestionBean): ListenReadAndFitbAnswer {
        return ListenReadAndFitbAnswer(questionRemote.id)
    }

    // Part answers come only from the first stored answer entry.
    override fun createQuestionVo(questionRemote: QuestionBean, submittedAnswerRealm: SubmitQuestionAnswerRealm): ListenReadAndFitbAnswer {
        return ListenReadAndFitbAnswer(
            questionId = submittedAnswerRealm.questionId,
            partAnswers = submittedAnswerRealm.answers[0]!!.partAnswers
        )
    }

    // Rows are matched to part answers by child index, and holes are matched by counting only
    // EditText children, so the second word fills the second hole; a missing word passes null,
    // which empties that hole.
    override fun applySubmittedAnswer(submittedAnswerVo: ListenReadAndFitbAnswer) {
        mStemRootLL?.let { mStemRootLL ->
            mStemRootLL.children.forEachIndexed { index, child ->
                submittedAnswerVo.partAnswers.getOrNull(index)?.let { partAnswer ->
                    child.findViewById<FlexboxLayout>(R.id.layout_chunk)?.let { chunkContainer ->
                        var etIndex = 0
                        chunkContainer.children.forEach { view ->
                            if (view is EditText) {
                                view.setText(partAnswer.wordHoleAnswer?.words?.getOrNull(etIndex))
                                etIndex++
                            }
                        }
                    }
                }
            }
        }

        // The bottom group is shown once the submitted answer has been applied.
        groupBottom.visibility = View.VISIBLE
    }

    override fun onQuestionStart(clearInput: Boolean) {
        super.onQuestionStart(clearInput)
        playQuestionAudio()
        // When clearInput is set, every hole loses its text and its focus.
        if (clearInput) {
            partEditTexts.forEach { editTexts ->
                editTexts.second.forEach { editText ->
                    editText.setText("")
                    editText.clearFocus()
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        audioPlayer = requireView().findViewById(R.id.view_audio_player)
        mStemRootLL = requireView().findViewById(R.id.ll_stem_root)

        lingoAudioPlayer.addListener(PlayerStateListener(this))
        audioPlayer?.setOnClickListener(PlayAudioClickListener2(this))

        // Clearing both the views and partEditTexts before rebuilding keeps the tracked holes in
        // step with the rows if initView runs again.
        mStemRootLL?.removeAllViews()
        partEditTexts.clear()
        questionVo.parts.forEachIndexed { index, part ->
            val view = LayoutInflater.from(context).inflate(R.layout.include_item_lr_fitb_text_layout, mStemRootLL, false)
            bindPart(index, view, part)
            mStemRootLL?.addView(view)
        }

        ViewUtils.setupRootView(rootView)

        // Sends whatever answerVo.partAnswers holds at click time; it does not read the EditTexts
        // itself.
        tvSubmitAnswer.clickWithTrigger {
            assemblePartAnswers(answerVo.questionId, answerVo.partAnswers.toTypedArray())
        }
    }

    private fun bindPart(partIndex: Int, view: View, part: QuestionPartBean) {
        // Numbering is 1-based, so index 0 shows "1.".
        view.findViewById<TextView>(R.id.tv_prefix).text = "${partIndex + 1}."

        // If the row has no chunk container, the part gets no entry in partEditTexts.
        val layoutChunk = view.findViewById<FlexboxLayout>(R.id.layout_chunk) ?: return
        // Parts without hole chunks also get no entry, so partEditTexts can be shorter than the
        // parts list while every part still gets a row.
        part.textHolePart?.chunks?.let { list ->
            // Each entry is either an EditText for a hole or a list of word TextViews
            val childChunkView = ArrayList<Any>()
            // The index given to InputFocusListener2 is the chunk's position among all chunks, not
            // among holes only.
            list.forEachIndexed { index, textChunk ->
                childChunkView.add(
                    if (textChunk.checked) {
                        createChunkEditText().apply {
                            onFocusChangeListener = InputFocusListener2(index, this@ListenReadAndFitbFragment, part, " ")
                        }
                    } else {
                        // Each word becomes its own TextView so the flexbox can wrap between
                        // words; "the quick fox" yields three views.
                        textChunk.text.split(" ").filter {
                            it.contains(" ").not()
                        }.map {
                            createChunkTextView(it)
                        }
                    }
                )
            }

            addChunkViews(layoutChunk, childChunkView)

            // Holes are read back from the laid-out children, in display order, and each one gets
            // the shared watcher.
            val childEditTexts = ArrayList<EditText>().apply {
                layoutChunk.children.forEach {
                    if (it is EditText) {
                        add(it)
                        it.addTextChangedListener(answerWatcher)
                    }
                }
            }

            partEditTexts.add(part.id to childEditTexts)
        }
    }

    // Flattens nested lists recursively. Each view gets a content width, a 42dp height and an 8dp
    // right margin, and entries that are neither views nor lists are ignored.
    private fun addChunkViews(layoutChunk: FlexboxLayout, childChunkView: List<*>) {
        childChunkView.forEach {
            when (it) {
                is View -> {
                    layoutChunk.addView(it, FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dp2px(context, 42f)
                    ).apply {
                        rightMargin = DensityUtils.dp2px(context, 8f)
                    })
                }
                is List<*> -> {
                    addChunkViews(layoutChunk, it)
                }
            }
        }
    }

    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_listen_read_and_fitb_text

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {}
}
