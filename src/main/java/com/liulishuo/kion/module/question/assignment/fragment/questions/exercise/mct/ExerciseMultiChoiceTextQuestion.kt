/*
 * Fragment for an audio-to-choice text question. It builds question and answer value objects from
 * the server QuestionBean, renders one selectable row per option, and plays the question audio
 * whenever the question starts. Option taps go through OptionClickListener, which highlights the
 * row and writes its position into the shared optionAnswer. On submit, that optionAnswer is
 * attached to the answer's part record and passed to assemblePartAnswers. The listeners reach back
 * into audioPlayerView and playAudio, so initView must run before they fire. Selection lives both
 * in the rows' isSelected flags and in optionAnswer.index.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mct.vo.MCTAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mct.vo.MCTQuestionVo
import com.liulishuo.kion.module.question.base.assignment.BaseAssignmentQuestionFragment
import kotlinx.android.synthetic.main.fragment_darwin_mct.*

class ExerciseMultiChoiceTextQuestion : BaseAssignmentQuestionFragment<MCTQuestionVo, MCTAnswerVo>() {

    private var optionsLayout: LinearLayout? = null

    internal var audioPlayerView: AnimatorImageView? = null

    // Shared with OptionClickListener. applySubmittedAnswer copies a restored index into it, and
    // the submit click attaches this same instance to the part answer.
    internal val optionAnswer =
        OptionAnswerRealm()

    // Marks only the row at index as selected and clears all others, so an index outside 0 until
    // childCount deselects every row. It also reveals groupBottom once a choice exists.
    internal fun highlightOption(index: Int) {
        groupBottom.visibility = View.VISIBLE
        optionsLayout?.apply {
            for (i in 0 until childCount) {
                getChildAt(i).isSelected = (index == i)
            }
        }
    }

    // Returns the first selected row's position, or -1 when no row is selected or optionsLayout is
    // null. Used only for the submit analytics parameter.
    private fun getSelectIndex(): Int {
        optionsLayout?.apply {
            for (i in 0 until childCount) {
                if (getChildAt(i).isSelected) return i
            }
        }
        return -1
    }

    override fun getUniqueLayoutId(): Int = R.layout.fragment_darwin_mct

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_AUDIO_TO_CHOICE
    }

    // Only the first part is read. A null content, audioTextPictureQuestion, parts or
    // textOptionsPart throws through the !! operators, and an empty parts list throws
    // IndexOutOfBoundsException.
    override fun buildQuestion(questionRemote: QuestionBean): MCTQuestionVo {
        val audioTextPictureQuestion = questionRemote.content!!.audioTextPictureQuestion!!
        val textOptionsQuestionPart = questionRemote.content.parts!![0].textOptionsPart!!
        return MCTQuestionVo(audioTextPictureQuestion, textOptionsQuestionPart)
    }

    override fun buildAnswer(questionRemote: QuestionBean): MCTAnswerVo {
        val questionId = questionRemote.id
        // A fresh part answer keyed to the first part's id. It carries no option answer until
        // submit.
        val partAnswerRealm =
            PartAnswerRealm(partId = questionRemote.content!!.parts!![0].id)
        return MCTAnswerVo(questionId, partAnswerRealm)
    }

    override fun createQuestionVo(
        questionRemote: QuestionBean,
        submittedAnswerRealm: SubmitQuestionAnswerRealm
    ): MCTAnswerVo {
        val questionId = submittedAnswerRealm.questionId
        // Restores from the first answer's first part answer, so both lists must be non-empty and
        // their first elements non-null.
        val partAnswerRealm = submittedAnswerRealm.answers[0]!!.partAnswers[0]!!
        return MCTAnswerVo(questionId, partAnswerRealm)
    }

    override fun applySubmittedAnswer(submittedAnswerVo: MCTAnswerVo) {
        // Nothing is restored when the saved part has no option answer. Otherwise the index goes
        // into optionAnswer, so resubmitting without a new tap keeps it.
        submittedAnswerVo.partAnswerRealm.optionAnswer?.let {
            optionAnswer.index = it.index
            highlightOption(it.index)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        audioPlayerView = requireView().findViewById(R.id.view_audio_player)
        optionsLayout = requireView().findViewById(R.id.ll_choice_root)

        // Player events reach the audio button animation through QuestionPlayerListener.
        lingoAudioPlayer.addListener(QuestionPlayerListener(this))

        audioPlayerView?.setOnClickListener(PlayAudioClickListener(this))

        // Existing children are removed so that child positions match option indexes, which
        // highlightOption and getSelectIndex rely on.
        optionsLayout?.removeAllViews()
        questionVo.textOptionsQuestionPart.options?.forEachIndexed { index, option ->
            val view = LayoutInflater
                .from(context)
                .inflate(R.layout.include_item_mct_layout, optionsLayout, false)
            // Rows 0, 1 and 2 get the prefixes "A.", "B." and "C.".
            bindOptionView(index, view, option.text)
            view.setOnClickListener(
                OptionClickListener(index, option, this)
            )
            optionsLayout?.addView(view)
        }

        // The shared optionAnswer is set on the answer's part record in place, then wrapped as a
        // one-element array for assemblePartAnswers.
        tvSubmitAnswer.clickWithTrigger {
            val questionId = answerVo.questionId
            answerVo.partAnswerRealm.apply {
                optionAnswer = this@ExerciseMultiChoiceTextQuestion.optionAnswer
            }.let { partAnswerRealm ->
                assemblePartAnswers(questionId, arrayOf(partAnswerRealm))
            }
        }
    }

    /*************************************************
     * 声音播放
     *************************************************/
    internal fun playAudio() {
        // Plays the content's audio id through the base class overload.
        playAudio(
            questionVo.audioTextPictureQuestionContent.audioId
        )
    }

    override fun prepareQuestionView() {
    }

    override fun onSubmitClick() {
        super.onSubmitClick()
        // Logs the selected position, or "-1" when nothing is selected.
        umsAction(UmsAction.CLICK_SUBMIT_QUESTION, "answer_index" to getSelectIndex().toString())
    }

    // Audio plays on every start. A reset also hides groupBottom and deselects all rows.
    override fun onQuestionStart(reset: Boolean) {
        super.onQuestionStart(reset)
        playAudio()
        if (reset) {
            groupBottom.visibility = View.GONE
            optionsLayout?.apply {
                for (i in 0 until childCount) {
                    getChildAt(i).isSelected = false
                }
            }
        }
    }

    private fun bindOptionView(index: Int, view: View, text: String?) {
        // Char plus Int shifts the letter, so index 2 gives 'C'.
        val prefix = 'A' + index
        view.findViewById<TextView>(R.id.tv_prefix).text = "$prefix."
        view.findViewById<TextView>(R.id.tv_option).text = text
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
