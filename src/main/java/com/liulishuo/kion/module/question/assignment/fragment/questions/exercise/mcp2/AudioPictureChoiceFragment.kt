/*
 * Runs a listen-then-pick-a-picture exercise: the question and answer objects are built from the
 * server QuestionBean, the view shows one picture per option, and the audio plays each time a
 * question starts. The shared optionAnswer field is what the submit button attaches to the part
 * answer before calling assemblePartAnswers. When a stored answer exists, applySubmittedAnswer
 * fills that field and marks the matching picture. The option-selection, play-button and
 * player-state listeners all receive this fragment. initView reads questionVo directly, so the
 * question must already be built.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp2

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.customview.common.CommonPressTextView
import com.liulishuo.kion.customview.question.mcp.PictureOptionsView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp2.vo.MCP2AnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcp2.vo.MCP2QuestionVo
import com.liulishuo.kion.module.question.base.assignment.BaseAssignmentQuestionFragment

open class AudioPictureChoiceFragment :
    BaseAssignmentQuestionFragment<MCP2QuestionVo, MCP2AnswerVo>() {

    /**
     * One instance serves the whole fragment: applySubmittedAnswer overwrites its index, and every
     * submit click attaches this same object to the part answer.
     */
    internal val optionAnswer = OptionAnswerRealm()

    override fun prepareQuestionView() {
    }

    internal fun playAudio() {
        // Passes the question's audio id to the base class's playAudio overload.
        playAudio(questionVo.audioTextPictureQuestionContent.audioId)
    }

    override fun onSubmitClick() {
        // The base submit handling runs before the log, which records the selected index as a
        // string under answer_index.
        super.onSubmitClick()
        logUmsAction(
            UmsAction.CLICK_SUBMIT_QUESTION, Pair(
                "answer_index",
                requireView().findViewById<PictureOptionsView>(R.id.pictureOptionsView).getSelectIndex().toString()
            )
        )
    }

    override fun onQuestionStart(isReset: Boolean) {
        super.onQuestionStart(isReset)
        if (isReset) {
            // Reload the options with the submit button hidden
            requireView().findViewById<CommonPressTextView>(R.id.tvSubmitAnswer)?.visibility = View.GONE
            requireView().findViewById<PictureOptionsView>(R.id.pictureOptionsView).setData(
                questionVo.pictureOptionsQuestionPart.options.map { getPicturePath(it.pictureId) }, null
            )
        }
        // Audio replays on every start, whether or not it is a reset.
        playAudio()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvGuide).text = "听音频，选出正确的图片"
        // The path list keeps the order of the options.
        requireView().findViewById<PictureOptionsView>(R.id.pictureOptionsView).setData(
            questionVo.pictureOptionsQuestionPart.options.map { getPicturePath(it.pictureId) }, null
        )
        requireView().findViewById<PictureOptionsView>(R.id.pictureOptionsView)
            .mSelectChangeListener = OptionSelectListener(this)
        requireView().findViewById<ImageView>(R.id.animatorAudioPlayView)
            ?.setOnClickListener(PlayAudioClickListener(this))
        lingoAudioPlayer.addListener(PlayerStateListener(this))
        requireView().findViewById<CommonPressTextView>(R.id.tvSubmitAnswer).clickWithTrigger {
            // Puts the shared optionAnswer on the stored part answer, then passes that single part
            // with the question id.
            val partAnswer = answerVo.partAnswerRealm.also { it.optionAnswer = optionAnswer }
            assemblePartAnswers(answerVo.questionId, arrayOf(partAnswer))
        }
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_MULTI_CHOICE_PICTURE2
    }

    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_mcp2
    }

    override fun buildQuestion(questionRemote: QuestionBean): MCP2QuestionVo {
        // Only the first part is used; a missing content, audio question, parts list or
        // picture-options part throws NullPointerException, and an empty parts list throws
        // IndexOutOfBoundsException.
        return MCP2QuestionVo(
            audioTextPictureQuestionContent = questionRemote.content!!.audioTextPictureQuestion!!,
            pictureOptionsQuestionPart = questionRemote.content!!.parts!![0].pictureOptionsPart!!
        )
    }

    override fun buildAnswer(questionRemote: QuestionBean): MCP2AnswerVo {
        return MCP2AnswerVo(
            questionId = questionRemote.id,
            partAnswerRealm = PartAnswerRealm(
                questionRemote.content!!.parts!![0].id
            )
        )
    }

    override fun createQuestionVo(
        questionRemote: QuestionBean,
        submittedAnswerRealm: SubmitQuestionAnswerRealm
    ): MCP2AnswerVo {
        return MCP2AnswerVo(
            questionId = submittedAnswerRealm.questionId,
            partAnswerRealm = submittedAnswerRealm.answers[0]!!.partAnswers[0]!!
        )
    }

    override fun applySubmittedAnswer(submittedAnswerVo: MCP2AnswerVo) {
        // With no stored option answer, no picture is selected, but the bottom group is still
        // shown.
        submittedAnswerVo.partAnswerRealm.optionAnswer?.let {
            optionAnswer.index = it.index
            requireView().findViewById<PictureOptionsView>(R.id.pictureOptionsView).setSelectItem(it.index)
        }
        requireView().findViewById<Group>(R.id.groupBottom).visibility = View.VISIBLE
    }

}
