/*
 * Runs a simulated exam question built from one audio passage followed by several single-choice
 * sub-questions. initView creates one choice card per question part and turns each tap into a
 * logged part answer. It then registers StatusChangeListener on the answer status view and fills
 * statusList with the timed playback sequence. The status codes placed in statusList are the ones
 * StatusChangeListener switches the visible views on. buildQuestion and buildAnswer map the server
 * QuestionBean into the question and answer types the fragment is parameterized with.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_duan_wen_xuan_ze

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.EAudioAnswerStatusView.StatusFlow
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.base.BaseSimulationFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_duan_wen_xuan_ze.model.TingDuanWenXuanZeAnswer
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jinan.ting_duan_wen_xuan_ze.model.TingDuanWenXuanZeQuestion

class ListenPassageChoiceFragment :
    BaseSimulationFragment<TingDuanWenXuanZeQuestion, TingDuanWenXuanZeAnswer>() {

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_JI_NAN_TING_DUAN_WEN_XUAN_ZE

    /**
     * Fixed length of every answering step (code 8) added after a sub-question's audio, applied
     * equally to each part.
     */
    private val answerDurationMs = 5000L
    override fun getRootAnimatorView(): View? {
        return view?.findViewById<ConstraintLayout>(ViewIds.rootStatusChangeLayout)
    }

    /**
     * Created once per fragment and holds a reference back to it, so it can toggle this fragment's
     * views when the status flow changes.
     */
    private val statusChangeListener = StatusChangeListener(this)

    /**
     * Clearing first means a second call replaces the sequence instead of appending to it. The
     * order is one intro step, one passage step, then a play step and an answer step for each
     * part, then two end steps. For example, 3 parts give 1 + 1 + 6 + 2 = 10 entries.
     */
    private fun buildAudioItems() {
        statusList.clear()
        // 待播放媒体
        statusList.add(
            StatusFlow(
                3,
                getAudioDuration(GuideEnum.JiNanTingDuanWenXuanZeIntro.audioUri.toString()) + delayMillis,
                GuideEnum.JiNanTingDuanWenXuanZeIntro.guideBottomTips,
                GuideEnum.JiNanTingDuanWenXuanZeIntro.audioUri.toString(),
                null,
                GuideEnum.JiNanTingDuanWenXuanZeIntro
            )
        )

        // 原文
        val audioId = questionVo.audioTextPictureQuestionContent.audioId
        // URI and duration are both looked up from the same passage audio id.
        val contentPlayUri = getAudioUriString(audioId)
        val contentDuration = getAudioDurationById(audioId)
        // The file path joins the di URI, the passage URI, a silence URI and the passage URI
        // again. The step carries the whole questionVo as its extra.
        statusList.add(
            StatusFlow(
                5,
                duration = getDiDuration() + delayMillis + (
                    contentDuration
                ),
                text = "播放原声",
                filePath = getConcatUriString(
                    getDiUri().toString(),
                    contentPlayUri,
                    getSilenceUriString(),
                    contentPlayUri
                ),
                extra = questionVo
            )
        )
        // 小题
        questionVo.questionParts.forEachIndexed { index, questionPartBean ->
            val audioId = questionPartBean.textOptionsPart?.ask?.audioId
            // The audio id comes through a chain of nullable fields and is passed on unchanged.
            val partContentPlayUri = getAudioUriString(audioId)
            val partContentDuration = getAudioDurationById(audioId)
            // Built like the passage step, but its extra is the part's zero-based index rather
            // than questionVo.
            statusList.add(
                StatusFlow(
                    5,
                    duration = getDiDuration() + delayMillis + (
                        partContentDuration
                    ),
                    text = "播放原声",
                    filePath = getConcatUriString(
                        getDiUri().toString(),
                        partContentPlayUri,
                        getSilenceUriString(),
                        partContentPlayUri
                    ),
                    extra = index
                )
            )
            statusList.add(
                StatusFlow(
                    8,
                    duration = answerDurationMs,
                    text = "答题"
                )
            )
        }

        statusList.add(getStatusEnd())
        statusList.add(getStatusEnd())
    }
    /**
     * The base submit handling runs before the submit click is logged.
     */
    override fun onSubmitClick() {
        super.onSubmitClick()
        logUmsAction(UmsAction.CLICK_SUBMIT_QUESTION)
    }

    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        // The !! dereferences throw a NullPointerException for any part that lacks textOptionsPart
        // or options. The throw happens before the base check runs, so the fragment never builds
        // cards for parts without options.
        questionVo.questionParts.forEach { it.textOptionsPart!!.options!! }
        return super.checkValidQuestion()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        view.let { rootView ->
            rootView?.findViewById<TextView>(ViewIds.tvIntroduce)?.let { it.visibility = View.VISIBLE }
            rootView?.findViewById<TextView>(ViewIds.tvGuide)?.let { it.visibility = View.VISIBLE }
            // The choices container starts hidden. It is shown only when the status listener
            // receives code 5.
            val rootChoiceTextLayout: LinearLayoutCompat? = rootView?.findViewById(ViewIds.rootChoiceTextLayout)
            rootChoiceTextLayout?.let { it.visibility = View.GONE }
            // Converted once and reused as the gap between consecutive cards.
            val topMarginPx = dpToPx(32)
            questionVo.questionParts.forEachIndexed { index, questionPart ->
                val choiceTextLayout = SingleChoiceTextLayout(_mActivity)
                // The question text argument is empty, and a part without options yields a card
                // with no choices.
                choiceTextLayout.show(
                    questionPart.indexInAssignment,
                    "",
                    questionPart.textOptionsPart?.options?.map {
                        it.text
                    } ?: emptyList()
                ) { selectIndex ->
                    logUmsAction(
                        UmsAction.CLICK_SELECT_ANSWER,
                        "question_part_id" to questionPart.id,
                        "question_part_index" to questionPart.indexInQuestions.toString(),
                        "select_index" to selectIndex.toString(),
                        "answer_index" to selectIndex.toString()
                    )
                    // Each tap records a single PartAnswerRealm for this part, keyed by the part
                    // id and holding the chosen index.
                    assemblePartAnswers(
                        answerVo.questionId,
                        arrayOf(
                            PartAnswerRealm(
                                questionPart.id,
                                OptionAnswerRealm(selectIndex)
                            )
                        ),
                        false
                    )
                }
                val params: LinearLayoutCompat.LayoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The first card gets no top margin. With three parts, only the second and third
                // cards get the 32dp gap above them.
                if (index != 0) {
                    params.setMargins(0, topMarginPx, 0, 0)
                }
                // The !! throws if the layout has no choices container, even though the earlier
                // lookups tolerate its absence.
                rootChoiceTextLayout!!.addView(choiceTextLayout, params)
            }
        }

        // The listener is registered before the status list is filled, so it is already attached
        // when playback starts.
        answerStatusView?.addStatusCallBack(statusChangeListener)

        buildAudioItems()
    }

    /**
     * The answer holds only the question id, and selections reach the answer through
     * assemblePartAnswers.
     */
    override fun buildAnswer(questionRemote: QuestionBean): TingDuanWenXuanZeAnswer {
        return TingDuanWenXuanZeAnswer(questionRemote.id)
    }

    /**
     * The !! dereferences throw if the server question has no content, no audio-text-picture
     * question or no parts.
     */
    override fun buildQuestion(questionRemote: QuestionBean): TingDuanWenXuanZeQuestion {
        return TingDuanWenXuanZeQuestion(
            questionRemote.content!!.audioTextPictureQuestion!!,
            questionRemote.content!!.parts!!
        )
    }

    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_ji_nan_ting_duan_wen_xuan_ze
    }
}
