/*
 * Shows a picture multiple-choice question with a playable prompt audio and one tappable text row
 * per option, and records the single chosen option. initView finds the audio icon and the options
 * container, registers the player and click listeners, and inflates the rows. The helper listeners
 * call back into highlightOption, optionAnswer and playQuestionAudio. The choice is kept twice, as
 * each row's selected state and as optionAnswer.index, so every path that changes one also changes
 * the other. On submit, optionAnswer is attached to the answer's part answer and passed to
 * assemblePartAnswers.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp3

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
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp3.vo.Mcp3AnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp3.vo.Mcp3QuestionVo
import com.liulishuo.kion.module.question.base.assignment.BaseAssignmentQuestionFragment
import kotlinx.android.synthetic.main.mcq_fragemnt_layout.*

class MultiChoicePicture3Fragment : BaseAssignmentQuestionFragment<Mcp3QuestionVo, Mcp3AnswerVo>() {

    // Assigned in initView and null before that, so every caller uses a safe call.
    internal var audioPlayerView: AnimatorImageView? = null

    private var optionsContainer: LinearLayout? = null

    // Single answer object shared with the listeners. Its index is written on option click and on
    // restore, and it is what gets attached at submit.
    internal val optionAnswer = OptionAnswerRealm()

    // Selects only the row at index and clears all the others, so at most one row is ever
    // selected. An out-of-range index such as -1 clears every row.
    internal fun highlightOption(index: Int) {
        groupBottom.visibility = View.VISIBLE
        optionsContainer?.run {
            for (i in 0 until childCount) {
                getChildAt(i).isSelected = index == i
            }
        }
    }

    // Reads the choice from the row views, not from optionAnswer. It returns the first selected
    // row, or -1 when none is selected or the container is missing.
    private fun getSelectIndex(): Int {
        optionsContainer?.run {
            for (i in 0 until childCount) {
                if (getChildAt(i).isSelected) {
                    return i
                }
            }
        }
        return -1
    }

    override fun prepareQuestionView() {
        //do nothing
    }

    internal fun playQuestionAudio() = playAudio(questionVo.audioTextPictureQuestionContent.audioId)

    override fun onSubmitClick() {
        super.onSubmitClick()
        // The logged index comes from the row states: "1" when the second row is highlighted, "-1"
        // when nothing is selected.
        umsAction(UmsAction.CLICK_SUBMIT_QUESTION, "answer_index" to "${getSelectIndex()}")
    }

    override fun onQuestionStart(reset: Boolean) {
        super.onQuestionStart(reset)
        playQuestionAudio()
        // A reset hides the bottom group and clears every row highlight.
        if (reset) {
            groupBottom.visibility = View.GONE
            optionsContainer?.run {
                for (i in 0 until childCount) {
                    getChildAt(i).isSelected = false
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        audioPlayerView = requireView().findViewById(R.id.view_audio_player)
        optionsContainer = requireView().findViewById(R.id.ll_choice_root)
        //播放器监听
        lingoAudioPlayer.addListener(AudioPlayerListener(this))
        //点击播放音频
        audioPlayerView?.setOnClickListener(PlayAudioClickListener(this))
        //生成选项列表
        optionsContainer?.removeAllViews()
        // Rows are rebuilt after removeAllViews. Each row's position is its index, which drives
        // both the letter prefix and the stored answer.
        questionVo.textOptionsQuestionPart.options?.forEachIndexed { index, option ->
            val itemView = LayoutInflater.from(context).inflate(
                R.layout.include_item_mct_layout, optionsContainer, false
            )
            bindOptionView(index, itemView, option.text)
            itemView.setOnClickListener(OptionClickListener(index, option, this))
            optionsContainer?.addView(itemView)
        }
        //答案提交
        tvSubmitAnswer.clickWithTrigger {
            // Writes the shared optionAnswer into the existing part answer before handing it over,
            // so the submission carries the last chosen index.
            assemblePartAnswers(answerVo.questionId, partAnswerRealmArray = arrayOf(answerVo.partAnswerRealm.apply {
                optionAnswer = this@MultiChoicePicture3Fragment.optionAnswer
            }))
        }
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_MULTI_CHOICE_PICTURE3

    override fun buildQuestion(questionRemote: QuestionBean): Mcp3QuestionVo {
        return Mcp3QuestionVo.fromRemote(questionRemote)
    }

    override fun buildAnswer(questionRemote: QuestionBean): Mcp3AnswerVo {
        return Mcp3AnswerVo.fromRemote(questionRemote)
    }

    override fun createQuestionVo(
        questionRemote: QuestionBean,
        submittedAnswerRealm: SubmitQuestionAnswerRealm
    ): Mcp3AnswerVo {
        // Expects the first answer and its first part answer to be present. The !! throws if
        // either is null.
        return Mcp3AnswerVo(
            submittedAnswerRealm.questionId,
            submittedAnswerRealm.answers[0]!!.partAnswers[0]!!
        )
    }

    // Restores both the row highlight and optionAnswer.index. With no saved option, the rows are
    // left unchanged but the bottom group is still shown.
    override fun applySubmittedAnswer(submittedAnswerVo: Mcp3AnswerVo) {
        submittedAnswerVo.partAnswerRealm.optionAnswer?.run {
            highlightOption(index)
            this@MultiChoicePicture3Fragment.optionAnswer.index = index
        }
        groupBottom.visibility = View.VISIBLE
    }

    override fun getUniqueLayoutId(): Int = R.layout.mcq_fragemnt_layout

    private fun bindOptionView(index: Int, itemView: View, text: String?) {
        // Letter from position: index 0 gives "A.", index 2 gives "C.".
        itemView.findViewById<TextView>(R.id.tv_prefix).text = "${'A' + index}."
        itemView.findViewById<TextView>(R.id.tv_option).text = text
    }

}
