/*
 * Runs a listen-and-judge exercise: it plays one question audio and shows one row per question
 * part, where each part is marked as matching or not matching. The givenAnswers map is the shared
 * state, keyed by part index, which is also the row's child position in choiceRootLayout. Taps go
 * to listener objects that receive this fragment and the row index, and refreshAnswerStates
 * repaints every row from the map. Once every part has an answer, refreshAnswerStates fills
 * answerVo.partAnswers and shows the bottom area. Restoring a submitted answer or resetting at
 * question start writes the same map and row state.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_true_false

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
import com.liulishuo.kion.data.server.assignment.question.TextOptionsQuestionPartBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_true_false.vo.ListenAndTrueFalseAnswer
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_true_false.vo.ListenAndTrueFalseQuestion
import com.liulishuo.kion.module.question.base.assignment.BaseAssignmentQuestionFragment
import kotlinx.android.synthetic.main.fragment_listen_and_true_false.*

class ListenAndTrueFalseFragment :
    BaseAssignmentQuestionFragment<ListenAndTrueFalseQuestion, ListenAndTrueFalseAnswer>() {

    internal var audioPlayerView: AnimatorImageView? = null
    private var choiceRootLayout: LinearLayout? = null

    // A missing key or a null value both count as unanswered for that part index.
    internal val givenAnswers = mutableMapOf<Int, GivenEnum?>()

    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_listen_and_true_false
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        audioPlayerView = requireView().findViewById(R.id.view_audio_player)
        choiceRootLayout = requireView().findViewById(R.id.ll_choice_root)

        lingoAudioPlayer.addListener(AudioPlayerCallback(this))
        audioPlayerView?.setOnClickListener(PlayClickListener(this))

        // Clearing both the rows and the map keeps the child positions aligned with the part
        // indexes if the view is built again.
        choiceRootLayout?.removeAllViews()
        givenAnswers.clear()

        questionVo.parts.forEachIndexed { index, questionItem ->
            val choiceLayout =
                LayoutInflater.from(context)
                    .inflate(
                        R.layout.include_choice_listen_and_true_false,
                        choiceRootLayout,
                        false
                    )
            bindChoiceItem(index, choiceLayout, questionItem.textOptionsPart)
            choiceRootLayout?.addView(choiceLayout)
        }

        tvSubmitAnswer.clickWithTrigger {
            // Submits whatever answerVo.partAnswers currently holds, as filled by buildPartAnswers
            // or restored through createQuestionVo.
            assemblePartAnswers(answerVo.questionId, answerVo.partAnswers.toTypedArray(), saveAll = true)
        }
    }

    override fun buildQuestion(questionRemote: QuestionBean): ListenAndTrueFalseQuestion {
        return ListenAndTrueFalseQuestion(
            questionRemote.content!!.audioTextPictureQuestion!!,
            questionRemote.content!!.parts!!
        )
    }

    override fun buildAnswer(questionRemote: QuestionBean): ListenAndTrueFalseAnswer {
        return ListenAndTrueFalseAnswer(questionRemote.id)
    }

    override fun createQuestionVo(
        questionRemote: QuestionBean,
        submittedAnswerRealm: SubmitQuestionAnswerRealm
    ): ListenAndTrueFalseAnswer {
        // Only the first stored answer entry is used, so the submitted record must have at least
        // one non-null entry, or this throws.
        return ListenAndTrueFalseAnswer(
            submittedAnswerRealm.questionId,
            submittedAnswerRealm.answers[0]!!.partAnswers
        )
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_AUDIO_TO_JUDGE
    }

    override fun prepareQuestionView() {

    }

    override fun onSubmitClick() {
        super.onSubmitClick()

        umsAction(UmsAction.CLICK_SUBMIT_QUESTION)
    }

    override fun applySubmittedAnswer(submittedAnswerVo: ListenAndTrueFalseAnswer) {
        // Each option index is passed to GivenEnum.get as a string, or as null when the part has
        // no option answer.
        submittedAnswerVo.partAnswers.forEachIndexed { index, partAnswer ->
            val answerNum = partAnswer.optionAnswer?.let { optionAnswerRealm ->
                optionAnswerRealm.index.toString()
            }

            choiceRootLayout?.getChildAt(index)?.let { view ->
                updateChoiceState(view, GivenEnum.get(answerNum))
            }

            givenAnswers[index] = GivenEnum.get(answerNum)
        }

        // The bottom area is shown after a restore without checking whether every part was
        // answered.
        groupBottom.visibility = View.VISIBLE
    }

    override fun onQuestionStart(resetAnswer: Boolean) {
        super.onQuestionStart(resetAnswer)
        playQuestionAudio()

        // The audio plays whether or not the answers are reset. A reset clears the map, deselects
        // both buttons on every row and hides the bottom area.
        if (resetAnswer) {
            givenAnswers.clear()

            choiceRootLayout?.let { layout ->
                for (i in 0 until layout.childCount) {
                    updateChoiceState(layout.getChildAt(i), GivenEnum.get(null))
                }
            }

            groupBottom.visibility = View.GONE
        }
    }

    internal fun playQuestionAudio() {
        playAudio(questionVo.audioTextPictureQuestionContent.audioId)
    }

    private fun bindChoiceItem(index: Int, view: View, bean: TextOptionsQuestionPartBean?) {
        // The row label numbers parts from one, so index 0 with ask text "A" shows "1. A".
        view.findViewById<TextView>(R.id.tv_item_text).text =
            StringBuilder().append(index + 1).append(". ").append(bean?.ask?.text).toString()

        // Each row gets its own lambda, so the reported child_question_index is that row's index,
        // sent as a string.
        val umsSelectAnswer: (String) -> Unit = {
            umsAction(
                UmsAction.SELECT_ANSWER, mutableMapOf(
                    "select_index" to it,
                    "child_question_index" to index.toString()
                )
            )
        }
        view.findViewById<View>(R.id.tvMatch).setOnClickListener(
            MatchClickListener(
                this,
                index,
                umsSelectAnswer
            )
        )
        view.findViewById<View>(R.id.tvUnMatch).setOnClickListener(
            NotMatchClickListener(
                this,
                index,
                umsSelectAnswer
            )
        )
    }

    // At most one of the two buttons ends up selected. A null or any other value leaves both
    // unselected.
    private fun updateChoiceState(view: View, ge: GivenEnum?) {
        val tvMatch: View = view.findViewById(R.id.tvMatch)
        val tvUnMatch: View = view.findViewById(R.id.tvUnMatch)
        tvMatch.isSelected = ge == GivenEnum.MATCH
        tvUnMatch.isSelected = ge == GivenEnum.NOT_MATCH
    }

    // The list is rebuilt from scratch, pairing each part's id with its chosen option in part
    // order. A part with no entry in givenAnswers gets option 0.
    private fun buildPartAnswers() {
        answerVo.partAnswers.clear()
        questionVo.parts.forEachIndexed { index, listenTextTrueFalsePart ->
            answerVo.partAnswers.add(
                PartAnswerRealm(
                    listenTextTrueFalsePart.id,
                    OptionAnswerRealm(givenAnswers[index]?.value?.toInt() ?: 0)
                )
            )
        }
    }

    // The submit area is shown only once every part has been answered.
    internal fun refreshAnswerStates() {
        var readyGoSubmit = true
        // The loop runs over the parts rather than the children, so a missing row is skipped for
        // repainting but still counts toward readiness. For example, with three parts and answers
        // only at indexes 0 and 2, readyGoSubmit ends false and the bottom area is hidden.
        questionVo.parts.indices.forEach { index ->
            choiceRootLayout?.getChildAt(index)?.let { view ->
                updateChoiceState(view, givenAnswers[index])
            }

            if (givenAnswers[index] == null) {
                readyGoSubmit = false
            }
        }
        if (readyGoSubmit) {
            // Rebuilding on every refresh keeps partAnswers in step with the latest change once
            // all parts are answered.
            buildPartAnswers()
            groupBottom?.visibility = View.VISIBLE
        } else {
            groupBottom?.visibility = View.GONE
        }
    }
}
