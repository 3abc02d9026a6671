package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcq5

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcq5.vo.MCQ5AnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.mcq5.vo.MCQ5QuestionVo
import com.liulishuo.kion.module.question.base.assignment.BaseAssignmentQuestionFragment

/**
 * 听音选择 (5): the question audio, then one text option to pick; the pick is saved on submit.
 */
class ExerciseMultiChoiceQuestion5 : BaseAssignmentQuestionFragment<MCQ5QuestionVo, MCQ5AnswerVo>() {

    private var optionsLayout: LinearLayout? = null

    internal var audioPlayerView: AnimatorImageView? = null

    private val optionAnswer = OptionAnswerRealm()

    override fun getUniqueLayoutId(): Int = R.layout.fragment_darwin_mct

    override fun getPage(): UmsPage? = UmsPage.PAGE_AUDIO_TO_CHOICE

    override fun buildQuestion(questionRemote: QuestionBean): MCQ5QuestionVo =
        MCQ5QuestionVo(questionRemote.content!!.audioTextPictureQuestion!!, questionRemote.content.parts!![0].textOptionsPart!!)

    override fun buildAnswer(questionRemote: QuestionBean): MCQ5AnswerVo =
        MCQ5AnswerVo(questionRemote.id, PartAnswerRealm(partId = questionRemote.content!!.parts!![0].id))

    override fun createQuestionVo(questionRemote: QuestionBean, submittedAnswerRealm: SubmitQuestionAnswerRealm): MCQ5AnswerVo =
        MCQ5AnswerVo(submittedAnswerRealm.questionId, submittedAnswerRealm.answers[0]!!.partAnswers[0]!!)

    override fun applySubmittedAnswer(submittedAnswerVo: MCQ5AnswerVo) {
        submittedAnswerVo.partAnswerRealm.optionAnswer?.let { selectOption(it.index) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        audioPlayerView = rootView.findViewById(R.id.view_audio_player)
        optionsLayout = rootView.findViewById(R.id.ll_choice_root)
        lingoAudioPlayer.addListener(PlayerStateListener(this))
        audioPlayerView?.setOnClickListener(PlayQuestionAudioClickListener(this))
        optionsLayout?.removeAllViews()
        questionVo.textOptionsQuestionPart.options?.forEachIndexed { index, option ->
            val view = LayoutInflater.from(context).inflate(R.layout.include_item_mct_layout, optionsLayout, false)
            view.findViewById<TextView>(R.id.tv_prefix).text = "${'A' + index}."
            view.findViewById<TextView>(R.id.tv_option).text = option.text
            view.setOnClickListener {
                selectOption(index)
                track(UmsAction.SELECT_ANSWER, "select_index" to index.toString())
                answerVo.partAnswerRealm.optionAnswer = optionAnswer
                assemblePartAnswers(answerVo.questionId, arrayOf(answerVo.partAnswerRealm))
            }
            optionsLayout?.addView(view)
        }
    }

    private fun selectOption(index: Int) {
        optionAnswer.index = index
        optionsLayout?.apply {
            for (i in 0 until childCount) getChildAt(i).isSelected = (i == index)
        }
    }

    internal fun playQuestionAudio() {
        playAudioWithResourceId(questionVo.audioTextPictureQuestionContent.audioId)
    }

    override fun onQuestionStart(reset: Boolean) {
        super.onQuestionStart(reset)
        playQuestionAudio()
        if (reset) selectOption(-1)
    }
}
