/*
 * Shows an audio-to-audio question: a prompt audio plus up to four audio options, each placed in a
 * fixed layout slot with a letter label. The question is built from the first part of the remote
 * question, and an answer is either created new or restored from a saved submission. The field
 * selectedIndex decides which audio plays and which view animates: -1 means the prompt, otherwise
 * the option at that index. The listener objects receive this fragment, so they can reach its
 * internal fields. onQuestionStart adds the player listener and plays the prompt;
 * doOnSupportInvisible removes that listener.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.audio2audio

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.customview.AnimatorImageView
import com.liulishuo.kion.customview.question.a2a.A2AOptionView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.audio2audio.vo.AudioToAudioAnswer
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.audio2audio.vo.Audio2AudioQuestionVo
import com.liulishuo.kion.module.question.base.assignment.BaseAssignmentQuestionFragment
import com.liulishuo.kion.util.StringFormatUtil
import kotlinx.android.synthetic.main.fragment_a_to_a.*

class AudioToAudioQuestionFragment :
    BaseAssignmentQuestionFragment<Audio2AudioQuestionVo, AudioToAudioAnswer>() {

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_AUDIO_TO_AUDIO

    private var guideTextView: TextView? = null
    private var animatorAudioPlayView: AnimatorImageView? = null

    // Reads the prompt content and the audio-options part of parts[0]. The !! checks throw if the
    // content, prompt, parts or audio options are null, and an empty parts list throws at index 0.
    override fun buildQuestion(questionRemote: QuestionBean): Audio2AudioQuestionVo {
        val questionContentAudioText =
            questionRemote.content!!.audioTextPictureQuestion!!
        val partContent =
            questionRemote.content!!.parts!![0].audioOptionsPart!!
        return Audio2AudioQuestionVo(
            questionContentAudioText,
            partContent
        )
    }

    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_a_to_a

    // 用于点击提交的时候组织提交的数据
    internal val optionAnswer = OptionAnswerRealm()

    // 如果为{0,1,2,3}
    // 那么{option_0, option_1, option_2, option_3}分别就是选项0, 1, 2, 3
    internal val optionViews = mutableListOf<A2AOptionView>()

    // 当前选中的选项的下标
    internal var selectedIndex = -1

    // 是否可以播放题干音频
    internal var playable = true

    // 选中选项的回调
    private val optionListener = OptionSelectListener(this)

    // 播放器的回调
    private val playerListener = PlaybackEventListener(this)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        guideTextView = requireView().findViewById(R.id.guide_tv)
        animatorAudioPlayView = requireView().findViewById(R.id.animatorAudioPlayView)

        // 设置每个选项的UI
        optionViews.clear()
        // Only indexes 0 to 3 have a layout slot, so a fifth or later option gets no view and is
        // skipped. With three options, option_0 to option_2 become visible and get the labels for
        // indexes 0 to 2. If options is null, no view is added.
        questionVo.audioOptionsQuestionPart.options?.forEachIndexed { index, optionContent ->
            val target = when(index){
                0 -> requireView().findViewById<A2AOptionView>(R.id.option_0)
                1 -> requireView().findViewById<A2AOptionView>(R.id.option_1)
                2 -> requireView().findViewById<A2AOptionView>(R.id.option_2)
                3 -> requireView().findViewById<A2AOptionView>(R.id.option_3)
                else -> null
            }
            target?.let {
                it.visibility = View.VISIBLE
                it.setPrefixText(StringFormatUtil.letterLabel(index))
                it.listener = optionListener
                optionViews.add(it)
            }
        }
        // The guide text is fixed, whatever the question content is.
        guideTextView?.text = "听音频，选出正确的音频"

        animatorAudioPlayView?.setOnClickListener(PlayAudioClickListener(this))

        // 获取提交按钮并设置按钮
        tvSubmitAnswer.clickWithTrigger {
            // Submission puts the shared optionAnswer into the part answer and sends it as a
            // one-element array.
            val partAnswerRealm = answerVo.partAnswerRealm
            partAnswerRealm.optionAnswer = optionAnswer
            assemblePartAnswers(answerVo.questionId, arrayOf(partAnswerRealm), true)
        }
    }

    override fun prepareQuestionView() {
    }

    /**
     *  应用用户之前提交的答案
     */
    override fun applySubmittedAnswer(submittedAnswerVo: AudioToAudioAnswer) {
        // A submitted answer with no option answer leaves the check states and optionAnswer
        // unchanged.
        val optionAnswer = submittedAnswerVo.partAnswerRealm.optionAnswer
        optionAnswer?.let {
            // 利用之前用户提出的数据
            val selectedIndex = it.index
            // The local selectedIndex shadows the field, so only optionAnswer and the checked
            // views take the restored index.
            this.optionAnswer.index = selectedIndex
            optionViews.forEachIndexed { index, option ->
                option.setChecked(index == selectedIndex)
            }
        }
        // groupBottom is shown even when no option answer was restored.
        groupBottom.visibility = View.VISIBLE
    }

    /**
     * 播放题干音频
     */
    internal fun playQuestionAudio() {
        playAudio(questionVo.audioTextPictureQuestionContent.audioId)
    }

    /**
     * 播放处于选中状态的音频
     */
    internal fun playSelectedOptionAudio() {
        // getOrNull gives null when selectedIndex is -1 or out of range, so playAudio receives a
        // null id.
        val opt = questionVo.audioOptionsQuestionPart.options?.getOrNull(selectedIndex)
        playAudio(opt?.audioId)
    }

    /**
     * 在播放音频时候开始动画
     */
    internal fun startPlaybackAnimation() {
        // Each view that starts animating here is the same view that stopPlaybackAnimation stops,
        // because both use the same index rule. An index past the number of views animates
        // nothing.
        if (selectedIndex < 0) {
            animatorAudioPlayView?.startAnimator()
        } else {
            optionViews.getOrNull(selectedIndex)?.startPlayAnimation()
        }
    }

    /**
     * 停止动画
     */
    internal fun stopPlaybackAnimation() {
        if (selectedIndex < 0) {
            animatorAudioPlayView?.stopAnimator()
        } else {
            optionViews.getOrNull(selectedIndex)?.stopPlayAnimation()
        }
    }

    // Restores the answer from the first part answer of the first saved answer. This throws if
    // either one is missing.
    override fun createQuestionVo(
        questionRemote: QuestionBean,
        submittedAnswerRealm: SubmitQuestionAnswerRealm
    ): AudioToAudioAnswer =
        AudioToAudioAnswer(
            submittedAnswerRealm.questionId,
            submittedAnswerRealm.answers[0]!!.partAnswers[0]!!
        )

    // A new answer starts with an empty PartAnswerRealm keyed by the id of the first part.
    override fun buildAnswer(questionRemote: QuestionBean): AudioToAudioAnswer =
        AudioToAudioAnswer(
            questionRemote.id,
            PartAnswerRealm(questionRemote.content!!.parts!![0].id)
        )

    override fun onSubmitClick() {
        super.onSubmitClick()
        // Sends one analytics event for each checked option view, with that view's index.
        optionViews.forEachIndexed { index, option ->
            if (option.isCheked()) {
                umsAction(UmsAction.CLICK_SUBMIT_QUESTION, "answer_index" to index.toString())
            }
        }
    }

    override fun doOnSupportInvisible() {
        super.doOnSupportInvisible()
        // Pairs with addListener in onQuestionStart.
        lingoAudioPlayer.removeListener(playerListener)
    }

    // Clears the selection and allows prompt playback before the prompt plays, so the prompt view
    // is the one that animates. The listener is added before the playback starts, so it gets that
    // playback's events.
    override fun onQuestionStart(resetState: Boolean) {
        super.onQuestionStart(resetState)
        selectedIndex = -1
        playable = true
        lingoAudioPlayer.addListener(playerListener)
        playQuestionAudio()

        // A reset clears the check marks and hides groupBottom, but it does not clear
        // optionAnswer.index.
        if (resetState) {
            optionViews.forEach {
                it.setChecked(false)
            }
            groupBottom.visibility = View.GONE
        }
    }
}
