/*
 * Runs a listen-and-pick-a-picture question: it plays the question audio, shows the stem text and
 * picture options, and records the chosen option index. The one optionAnswer object carries state
 * between selection, restoring a submitted answer and submitting. buildQuestion and buildAnswer
 * read only the first part of the server QuestionBean. createQuestionVo rebuilds the answer from a
 * stored submission, and applySubmittedAnswer puts it back on screen. initView reads questionVo
 * and lingoAudioPlayer, so both must be ready before it runs.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_mcpt

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.customview.question.mcp.PictureOptionsView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_mcpt.vo.ListenAndMCPTAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_and_mcpt.vo.ListenAndMCPTQuestionVo
import com.liulishuo.kion.module.question.base.assignment.BaseAssignmentQuestionFragment
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import kotlinx.android.synthetic.main.fragment_listen_and_mcpt.*

class ListenAndMcptFragment :
    BaseAssignmentQuestionFragment<ListenAndMCPTQuestionVo, ListenAndMCPTAnswerVo>() {

    // These views are looked up in initView and stay null before that, which is why every use goes
    // through a safe call.
    private var stemTextView: TextView? = null
    private var optionsView: PictureOptionsView? = null
    private var animatorAudioPlayView: AnimatorImageView? = null
    private var mGuideTv: TextView? = null
    // There is one instance for the fragment's whole life. Selection and restore overwrite its
    // index, and submit attaches this same object to the part answer.
    private val optionAnswer = OptionAnswerRealm()

    override fun onSubmitClick() {
        super.onSubmitClick()
        // If optionsView is still null, the string template sends the text "null" as answer_index.
        umsAction(
            UmsAction.CLICK_SUBMIT_QUESTION,
            "answer_index" to "${optionsView?.getSelectIndex()}"
        )
    }

    override fun onQuestionStart(isRestart: Boolean) {
        super.onQuestionStart(isRestart)
        playQuestionAudio()
        // A restart clears the view's selection with -1 and hides groupBottom until a new option
        // is picked.
        if (isRestart) {
            groupBottom.visibility = View.GONE
            optionsView?.setSelectItem(-1)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mGuideTv = requireView().findViewById(R.id.tv_guide)
        stemTextView = requireView().findViewById(R.id.tv_stem)
        animatorAudioPlayView = requireView().findViewById(R.id.animatorAudioPlayView)
        optionsView = requireView().findViewById(R.id.view_option)
        stemTextView?.text = questionVo.pictureOptionsQuestionPart.ask?.text
        // Each option becomes a picture path in the same order as options, so a selected index i
        // maps back to options[i].
        val emptyOptionTexts = questionVo.pictureOptionsQuestionPart.options.map {
            getPicturePath(it.pictureId)
        }
        optionsView?.setData(emptyOptionTexts, null)
        // Any selection, including a repeat of the same option, shows groupBottom and stores the
        // index for submit.
        optionsView?.mSelectChangeListener = (object : PictureOptionsView.OnSelectChangeListener {
            override fun onSelectChanged(index: Int, selectView: View) {
                groupBottom.visibility = View.VISIBLE
                optionAnswer.index = index
                umsAction(
                    UmsAction.SELECT_ANSWER,
                    "select_index" to index.toString()
                )
            }
        })

        animatorAudioPlayView?.setOnClickListener { v ->
            playQuestionAudio()
            umsAction(UmsAction.CLICK_PLAY_QUESTION_AUDIO)
            ViewClickReporter.reportClick(v)
        }
        // Keep the play animation in sync with the player state
        lingoAudioPlayer.addListener(object : Player.DefaultEventListener() {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // STATE_BUFFERING matches no branch, so the animation keeps its current state
                // while buffering.
                when (playbackState) {
                    Player.STATE_IDLE, Player.STATE_ENDED -> animatorAudioPlayView?.stopAnimator()
                    Player.STATE_READY -> animatorAudioPlayView?.startAnimator()
                }
            }
        })
        tvSubmitAnswer.clickWithTrigger {
            // apply changes answerVo's part answer in place before it is wrapped as the single
            // element of the array.
            assemblePartAnswers(
                answerVo.questionId,
                arrayOf(answerVo.partAnswerRealm.apply {
                    this.optionAnswer = this@ListenAndMcptFragment.optionAnswer
                })
            )
        }
    }

    override fun umsInitPage(): UmsPage? =
        UmsPage.PAGE_AUDIO_TEXT_TO_IMAGE

    // Only parts[0] is used. A null content, audio question or picture options part throws at the
    // !!, and an empty parts list throws an index error.
    override fun buildQuestion(questionRemote: QuestionBean): ListenAndMCPTQuestionVo {
        return ListenAndMCPTQuestionVo(
            audioTextPictureQuestionContent = questionRemote.content!!.audioTextPictureQuestion!!,
            pictureOptionsQuestionPart = questionRemote.content!!.parts!![0].pictureOptionsPart!!
        )
    }

    // The answer starts as a PartAnswerRealm keyed by the first part's id, with no option set
    // until submit.
    override fun buildAnswer(questionRemote: QuestionBean): ListenAndMCPTAnswerVo {
        return ListenAndMCPTAnswerVo(
            questionId = questionRemote.id,
            partAnswerRealm = PartAnswerRealm(
                questionRemote.content!!.parts!![0].id
            )
        )
    }

    // Takes the first part answer of the first stored answer; a null entry at either index throws
    // at the !!.
    override fun createQuestionVo(
        questionRemote: QuestionBean,
        submittedAnswerRealm: SubmitQuestionAnswerRealm
    ): ListenAndMCPTAnswerVo {
        return ListenAndMCPTAnswerVo(
            questionId = submittedAnswerRealm.questionId,
            partAnswerRealm = submittedAnswerRealm.answers[0]!!.partAnswers[0]!!
        )
    }

    override fun applySubmittedAnswer(submittedAnswerVo: ListenAndMCPTAnswerVo) {
        val answer = submittedAnswerVo.partAnswerRealm.optionAnswer
        // A submission with no option answer leaves the current selection alone, but groupBottom
        // is still shown.
        if (answer != null) {
            optionAnswer.index = answer.index
            optionsView?.setSelectItem(optionAnswer.index)
        }
        groupBottom.visibility = View.VISIBLE
    }

    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_listen_and_mcpt
    }

    private fun playQuestionAudio() {
        playAudio(questionVo.audioTextPictureQuestionContent.audioId)
    }

    override fun prepareQuestionView() {

    }
}
