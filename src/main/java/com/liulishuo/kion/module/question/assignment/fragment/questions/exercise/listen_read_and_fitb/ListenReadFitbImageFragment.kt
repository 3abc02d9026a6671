package com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.customview.MaterialHintEditText
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.SubmitQuestionAnswerRealm
import com.liulishuo.kion.db.entity.WordHoleAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb.vo.ListenReadAndFitbImageAnswer
import com.liulishuo.kion.module.question.assignment.fragment.questions.exercise.listen_read_and_fitb.vo.ListenReadAndFitbImageQuestion
import com.liulishuo.kion.module.question.base.assignment.BaseAssignmentQuestionFragment
import com.liulishuo.kion.util.layout.ViewUtils
import kotlinx.android.synthetic.main.fragment_listen_read_and_fitb_image_v2.*

class ListenReadFitbImageFragment : BaseAssignmentQuestionFragment<ListenReadAndFitbImageQuestion, ListenReadAndFitbImageAnswer>() {
    private var mStemRootLL: FlexboxLayout? = null

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_AUDIO_CLOZE

    internal val playerCallback = BottomVisibilityWatcher(this)

    // Inflated with no parent, so the caller must add the view to a container. The layout's root
    // must be a MaterialHintEditText or the cast throws. The hint shows the given question text.
    internal fun createMaterialEditText(question: String): EditText =
        (LayoutInflater.from(requireContext()).inflate(
            R.layout.layout_fitb_material_et,
            null
        ) as MaterialHintEditText).apply {
            this.materialHint = question
            this.setAutoResingEnable(true)
        }

    // Throws if content, audioTextPictureQuestion or parts is null, or if parts is empty. Only the
    // first part is used.
    override fun buildQuestion(questionRemote: QuestionBean) =
        ListenReadAndFitbImageQuestion(
            questionRemote.content!!.audioTextPictureQuestion!!,
            questionRemote.content!!.parts!![0]
        )

    // The answer keeps the question id. It is keyed to the id of part 0, so it throws on an empty
    // parts list.
    override fun buildAnswer(questionRemote: QuestionBean) =
        ListenReadAndFitbImageAnswer(
            questionRemote.id,
            PartAnswerRealm(questionRemote.content!!.parts!![0].id) /* api: 获取第一个part的答案作为整个题目的答案 */
        )

    // Restores the answer from the first part answer of the first submitted answer. Throws if
    // either list is empty or that entry is null.
    override fun createQuestionVo(
        questionRemote: QuestionBean,
        submittedAnswerRealm: SubmitQuestionAnswerRealm
    ) =
        ListenReadAndFitbImageAnswer(
            submittedAnswerRealm.questionId,
            submittedAnswerRealm.answers[0]!!.partAnswers[0]!!
        )

    override fun applySubmittedAnswer(submittedAnswerVo: ListenReadAndFitbImageAnswer) {
        // Posted to the same view as the input builder in initView, so it runs after work already
        // queued on that view. The bottom group is shown even when there is no word hole answer.
        submittedAnswerVo.partAnswer.wordHoleAnswer?.let { wordHoleAnswer ->
            mStemRootLL?.post(
                WordHoleAnswerFiller(
                    mStemRootLL!!,
                    wordHoleAnswer
                )
            )
        }
        groupBottom.visibility = View.VISIBLE
    }

    override fun onQuestionStart(reset: Boolean) {
        super.onQuestionStart(reset)
        playAudio()

        // Only a reset wipes the text and focus of every input. Otherwise typed text stays.
        if (reset) {
            answerInputs.forEach {
                it.setText("")
                it.clearFocus()
            }
        }
    }

    internal fun playAudio() {
        playAudio(questionVo.audioTextPictureQuestionContent.audioId)
    }

    internal val answerInputs = ArrayList<EditText>()
    internal fun saveAnswers() {
        val answer = WordHoleAnswerRealm()
        answer.words.clear()
        answerVo.partAnswer.wordHoleAnswer = answer
        // Adds one trimmed word per input, in input order. For example, "  cat " becomes "cat".
        // Empty inputs add "", so the word count always equals the input count.
        for (answerInput in answerInputs) {
            answer.words.add(answerInput.text.toString().trim())
        }
    }

    internal fun isAllAnswersEmpty(): Boolean {
        answerInputs.forEach {
            if (it.text.isNullOrEmpty()) {
                return false
            }
        }
        return true
    }

    override fun handleBackPress(): Boolean? {
        return scaleImageFrameLayout?.handleBackPress()
    }

    override fun onSubmitClick() {
        super.onSubmitClick()
        umsAction(UmsAction.CLICK_SUBMIT_QUESTION)
    }

    override fun getUniqueLayoutId(): Int = R.layout.fragment_listen_read_and_fitb_image_v2

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mStemRootLL = requireView().findViewById(R.id.layout_stem_root)

        animatorAudioPlayView?.bindLingoAudioPlayer(lingoAudioPlayer)
        animatorAudioPlayView?.setOnClickListener(PlayAudioClickListener(this))

        val url = getPicturePath(questionVo.audioTextPictureQuestionContent.pictureId)
        scaleImageFrameLayout?.autoHideKeyboard = true
        scaleImageFrameLayout?.showImageView(url, url)

        // answerInputs lives on the fragment, not the view. It is cleared together with the views
        // so a rebuilt stem holds no inputs from the old view.
        mStemRootLL?.apply {
            removeAllViews()
            answerInputs.clear()
            ViewUtils.setupAutoHideKeyboard(this)
            this.post(ChunkInputBuilder(this, this@ListenReadFitbImageFragment))
        }

        ViewUtils.setupAutoHideKeyboard(nestedScrollView)

        // Submits this fragment's single part answer as a one-element array.
        tvSubmitAnswer.clickWithTrigger {
            assemblePartAnswers(
                answerVo.questionId,
                arrayOf(answerVo.partAnswer)
            )
        }
    }

    override fun prepareQuestionView() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
