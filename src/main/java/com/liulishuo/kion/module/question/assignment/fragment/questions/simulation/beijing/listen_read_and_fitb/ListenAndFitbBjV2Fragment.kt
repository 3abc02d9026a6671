/*
 * Runs a Beijing listen-and-fill-blank question as a timed sequence of status flows: title, intro
 * and overview guide audios, a viewing stage, the question audio, an input guide, a writing stage,
 * and a final status that saves answers. initView registers the status callback before filling
 * statusList from makeFlows. Each later status change switches the guide text, image stem and
 * input container in dealStatusCallBack. onStartQuestion empties the input container and posts
 * InputLayoutRunnable onto its message queue. The texts held in inputEditTexts become the saved
 * word answers.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_read_and_fitb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.MaterialHintEditText
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.db.entity.WordHoleAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_read_and_fitb.vo.ListenAndFITBQuestionVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_read_and_fitb.vo.ListenAndFitbAnswerChecker
import com.liulishuo.kion.util.MediaUtils
import com.liulishuo.kion.util.MediaUtilsFacade
import io.realm.RealmList
import kotlinx.android.synthetic.main.fragment_bj_listen_read_and_fitb_image_v2.*

/**
 * 听读填空
 */
class ListenAndFitbBjV2Fragment : BaseSimulationQuestionFragment<ListenAndFITBQuestionVo, ListenAndFitbAnswerChecker>() {

    // makeAnswerResult reads this list in order, so list order is the order of the saved words.
    internal val inputEditTexts: MutableList<EditText> = mutableListOf()

    // Inflated with a null parent, so the view gets layout params only when a caller adds it to a
    // container.
    internal fun createEditText(materialHint: String): EditText {
        val et = LayoutInflater.from(context).inflate(R.layout.layout_fitb_material_et, null) as MaterialHintEditText
        et.materialHint = materialHint
        et.setAutoResingEnable(true)
        return et
    }

    // Status codes drive dealStatusCallBack: 1, 2 and 3 carry guide strings in extra, 4 lasts 60
    // s, 5 plays the question audio, 8 lasts 90 s and then repeats with no duration, and 11 saves
    // the answers. Code 3 appears twice, once for each guide audio.
    private fun makeFlows(): List<EAudioAnswerStatusView.StatusFlow> {
        // This local path is used only to measure the duration, while playback in step 5 uses the
        // URI string for the same audio id.
        val filePath = getAudioPath(questionVo.audioId)

        return listOf(
                toStatusFlow(1, MediaUtilsFacade.getAssetDuration(context, TITLE_AUDIO_PATH), filePath = TITLE_AUDIO_PATH, extra = getString(R.string.bj_lr_fitb_guide_title)),
                toStatusFlow(2, MediaUtilsFacade.getAssetDuration(context, INTRO_AUDIO_PATH), filePath = INTRO_AUDIO_PATH, extra = getString(R.string.bj_lr_fitb_guide_introduce)),
                toStatusFlow(3, MediaUtilsFacade.getAssetDuration(context, GUIDE_OVERVIEW_AUDIO_PATH), filePath = GUIDE_OVERVIEW_AUDIO_PATH, extra = getString(R.string.bj_lr_fitb_guide_tip_1)),
                toStatusFlow(4, STAGE_ONE_DURATION_MS),
                toStatusFlow(5, MediaUtils.getFileDuration(filePath) ?: 0L, filePath = getAudioUriString(questionVo.audioId)),
                toStatusFlow(3, MediaUtilsFacade.getAssetDuration(context, GUIDE_INPUT_AUDIO_PATH), filePath = GUIDE_INPUT_AUDIO_PATH, extra = getString(R.string.bj_lr_fitb_guide_tip_2)),
                toStatusFlow(8, STAGE_TWO_DURATION_MS),
                toStatusFlow(8),
                toStatusFlow(11)
        )
    }

    override fun getUniqueLayoutId(): Int = R.layout.fragment_bj_listen_read_and_fitb_image_v2

    override fun onSubmitClick() {
        super.onSubmitClick()
        umsAction(UmsAction.CLICK_SUBMIT_QUESTION)
    }

    // Returns whatever the image stem reports for the back press.
    override fun handleBackPress() = mScaleImageStem.handleBackPress()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val imgID = getPicturePath(questionVo.pictureId)

        mScaleImageStem.autoHideKeyboard = true
        mScaleImageStem.showImageView(imgID, imgID)

        answerStatusView?.addStatusCallBack { _, status -> dealStatusCallBack(status) }
        answerStatusView?.setRejectionWithKeyboard(mScrollView,true)
        // The flows are added only after the callback is registered in initView.
        statusList.addAll(makeFlows())
    }


    override fun onStartQuestion() {
        super.onStartQuestion()
        // The inputs are cleared and rebuilt only while the view exists; otherwise the method
        // returns after the base start.
        if (!isViewInitialized()) return
        mScrollView?.fullScroll(View.FOCUS_UP)
        // 先移除已有的输入框
        mStemRootLL.removeAllViews()
        // 待布局完成后再添加输入框
        mStemRootLL.post(InputLayoutRunnable(this))
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_AUDIO_AND_CLOZE_BEI_JING

    override fun getRootAnimatorView(): View? = mScrollView

    // Missing content fields become empty ids and an empty parts list rather than failing.
    override fun buildQuestion(questionRemote: QuestionBean): ListenAndFITBQuestionVo = questionRemote.run {
        ListenAndFITBQuestionVo(
                questionId = id,
                // 听读填空题干图片id
                pictureId = content?.audioTextPictureQuestion?.pictureId ?: "",
                // 听读填空题干语音id
                audioId = content?.audioTextPictureQuestion?.audioId ?: "",
                parts = content?.parts ?: emptyList()
        )
    }

    // The checker is built without reading questionRemote.
    override fun buildAnswer(questionRemote: QuestionBean): ListenAndFitbAnswerChecker = ListenAndFitbAnswerChecker()

    // The answers are assembled first, so the base save runs after them.
    override fun saveAllAnswers() {
        // 保存用户答案
        makeAnswerResult()
        super.saveAllAnswers()
    }

    /**
     * 组装作答数据。
     */
    private fun makeAnswerResult() {
        val parts = PartAnswerRealm().apply {
            // Only the first part's id is used, and a question with no parts saves an empty
            // partId.
            partId = questionVo.parts.getOrNull(0)?.id ?: ""
            wordHoleAnswer = WordHoleAnswerRealm().apply {
                // Each input contributes one trimmed word, for example inputs " go " and "went"
                // give ["go", "went"], and an empty input still adds an empty string.
                words = inputEditTexts.fold(RealmList<String>()) { list, et -> list.apply { add(et.text.toString().trim()) } }
            }
        }
        assemblePartAnswers(questionVo.questionId, arrayOf(parts),false)
    }

    // The image stem's back handling runs on every status change, even a null status, before the
    // branch is chosen.
    private fun dealStatusCallBack(newStatus: EAudioAnswerStatusView.StatusFlow?) {
        mScaleImageStem.handleBackPress()
        // A null status has no code and falls to the else branch.
        when (newStatus?.status) {
            1 -> {
                mGuideTv.setTextColor(ContextCompat.getColor(mGuideTv.context, R.color.colorTextBlack))
                // The cast relies on makeFlows giving statuses 1, 2 and 3 a String extra.
                mGuideTv.text = newStatus.extra as String
                mGuideTv.visibility = View.VISIBLE
                mScaleImageStem.visibility = View.INVISIBLE
                mStemRootLL.visibility = View.INVISIBLE
            }
            2 -> {
                mGuideTv.setTextColor(ContextCompat.getColor(mGuideTv.context, R.color.colorTextGray))
                mGuideTv.text = newStatus.extra as String
                mGuideTv.visibility = View.VISIBLE
                mScaleImageStem.visibility = View.INVISIBLE
                mStemRootLL.visibility = View.INVISIBLE
            }
            // The text colour is left as it is, which after status 2 in the flow order means grey.
            3 -> {
                mGuideTv.text = newStatus.extra as String
                mGuideTv.visibility = View.VISIBLE
                mScaleImageStem.visibility = View.VISIBLE
                mStemRootLL.visibility = View.VISIBLE
            }
            // Status 11 only saves and leaves every visibility unchanged.
            11 -> saveAllAnswers()
            else -> {
                // Statuses 4, 5, 8 and null hide the guide text and show both the image and the
                // inputs.
                mGuideTv.visibility = View.GONE
                mScaleImageStem.visibility = View.VISIBLE
                mStemRootLL.visibility = View.VISIBLE
            }
        }
    }

    // Adds nothing beyond the base cleanup.
    override fun onDestroyView() {
        super.onDestroyView()
    }

    //读听填空
    companion object {
        //1-标题引导
        const val TITLE_AUDIO_PATH = "asset:///beijing/listen_and_fitb_title.mp3"
        //2-介绍引导
        const val INTRO_AUDIO_PATH = "asset:///beijing/listen_and_fitb_intro.mp3"
        //3-整体题目描述，引导
        const val GUIDE_OVERVIEW_AUDIO_PATH = "asset:///beijing/listen_and_fitb_guide_overview.mp3"
        //4-填写答案引导
        const val GUIDE_INPUT_AUDIO_PATH = "asset:///beijing/listen_and_fitb_guide_input.mp3"

        /**
         * 阶段一，查看题目
         */
        private const val STAGE_ONE_DURATION_MS = 60 * 1000L

        /**
         * 阶段二 写入答案，最长90秒
         */
        private const val STAGE_TWO_DURATION_MS = 90 * 1000L
    }

}
