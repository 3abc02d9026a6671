/*
 * Runs one listen-and-retell question as a fixed chain of timed stages. buildQuestion maps the
 * server QuestionBean into questionVo. initView fills the intro text and the text or picture area.
 * initTimeStatus registers the stages on timeMachine: each audio stage shows a countdown as long
 * as its audio and moves on when playback finishes, while the preparation stage moves on when its
 * countdown ends. The last stages record and score the answer, then submit it. Every stage changes
 * the same three guide views through setContentVisibility.
 */
package com.liulishuo.kion.module.question.booster.ui.fragment.question.paper.beijing

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_and_retell.answer.ListenAndRetellAnswer
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_and_retell.answer.ListenAndRetellQuestion
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.module.question.base.booster.paper.BaseRecordAnswerFragment
import kotlinx.android.synthetic.main.fragment_booster_paper_beijing_listen_and_retell.*

/**
 * 复述试题
 */
class ListenAndRetellPaperFragment : BaseRecordAnswerFragment<ListenAndRetellQuestion, ListenAndRetellAnswer>() {
    // This layout holds mGuideTv, mContentTipTv and mScaleLayout, which the synthetic import
    // exposes to the code below.
    override fun getUniqueLayoutId(): Int = R.layout.fragment_booster_paper_beijing_listen_and_retell

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        mContentTipTv.text = questionVo.introText
        // post defers showPicture to a later main-thread message, so mScaleLayout gets its content
        // after initView returns rather than during it.
        mScaleLayout.post { showPicture() }
    }

    /**
     * 引导区域分三块显示：
     * mGuideTv，题目介绍，由 guideVisibility 控制
     * mContentTipTv，题目说明，由 contentVisibility 控制
     * mScaleLayout， 图片或者文字，由 contentVisibility 控制
     */
    private fun setContentVisibility(guideVisibility: Int, contentVisibility: Int) {
        mGuideTv.visibility = guideVisibility
        mScaleLayout.visibility = contentVisibility
        mContentTipTv.visibility = contentVisibility
    }

    private fun showPicture() {
        // Text takes priority: when both text and pictureId are non-empty only the text is shown,
        // and when both are empty neither branch runs and mScaleLayout gets no content.
        when {
            questionVo.text.isNotEmpty() -> {
                mScaleLayout.showTextView(questionVo.text)
            }
            questionVo.pictureId.isNotEmpty() -> {
                // The same resolved path is passed as both arguments of showImageView.
                val fileUrl = getPicturePath(questionVo.pictureId)
                mScaleLayout.showImageView(fileUrl, fileUrl)
            }
        }
    }

    // Missing nested fields become "", which is what the isNotEmpty checks in showPicture rely on.
    // part stays null when parts is null or empty, and the "答题" stage then throws at its !!.
    override fun buildQuestion(questionRemote: QuestionBean): ListenAndRetellQuestion {
        return ListenAndRetellQuestion(
            questionId = questionRemote.id,
            pictureId = questionRemote.content?.audioTextPictureQuestion?.pictureId ?: "",
            text = questionRemote.content?.audioTextPictureQuestion?.formattedText ?: "",
            introText = questionRemote.introText ?: "",
            audioId = questionRemote.content?.audioTextPictureQuestion?.audioId ?: "",
            part = questionRemote.content?.parts?.getOrNull(0)
        )
    }

    // A fresh, empty answer object is returned; no data is read from questionRemote.
    override fun buildAnswer(questionRemote: QuestionBean): ListenAndRetellAnswer = ListenAndRetellAnswer()

    // 120000 ms is two minutes.
    override val recordTimeout: Long = 120000L

    // algorithmTimeout is also the countdown of the "阅题准备" stage, so reading preparation lasts 120
    // s as well.
    override val algorithmTimeout: Long = 120000L

    override fun initTimeStatus() {
        // The stages are built in this order, and each audio stage hands control forward by
        // calling timeMachine.nextStatus() from its playback callback.
        timeMachine.clearStatus()
            .buildBlockStatus("题目") {
                mGuideTv.setTextColor(ContextCompat.getColor(mGuideTv.context, R.color.colorTextBlack))
                mGuideTv.text = getString(R.string.bj_listen_and_retell_guide_title)
                // INVISIBLE hides the question area but keeps its space, unlike the GONE used in
                // later stages.
                setContentVisibility(View.VISIBLE, View.INVISIBLE)
                // The countdown callback is empty, so this stage advances on audio completion, not
                // when the timer runs out.
                answerMultiStatusLayout.show(AnswerState.TimedTips(
                    getAudioDuration("asset:///beijing/listen_and_retell_title.mp3"),
                    it.statusMsg
                ) {})
                playAudio(Uri.parse("asset:///beijing/listen_and_retell_title.mp3")) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("题目说明") {
                // Gray replaces the black title color set in the previous stage.
                mGuideTv.setTextColor(ContextCompat.getColor(mGuideTv.context, R.color.colorTextGray))
                mGuideTv.text = getString(R.string.bj_listen_and_retell_guide_introduce)
                setContentVisibility(View.VISIBLE, View.VISIBLE)    // 显示题目区域，包括题目说明、Tip和图片或者题目内容
                answerMultiStatusLayout.show(AnswerState.TimedTips(
                    getAudioDuration("asset:///beijing/listen_and_retell_intro.mp3"),
                    it.statusMsg
                ) {})
                playAudio(Uri.parse("asset:///beijing/listen_and_retell_intro.mp3")) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("播放原声") {
                setContentVisibility(View.GONE, View.VISIBLE) // 显示题目、图片或者题目内容
                // The countdown length comes from the question's own audio, looked up by audioId.
                answerMultiStatusLayout.show(AnswerState.TimedTips(
                    getAudioDurationById(questionVo.audioId),
                    it.statusMsg
                ) {})
                // The audioId is turned into a URI string before parsing.
                playAudio(Uri.parse(getAudioUriString(questionVo.audioId))) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("引导语") {
                // The text color is not reset here, so the guide stays gray from the "题目说明" stage.
                mGuideTv.text = getString(R.string.bj_listen_and_retell_guide_tip_1)
                setContentVisibility(View.VISIBLE, View.VISIBLE)
                answerMultiStatusLayout.show(AnswerState.TimedTips(
                    getAudioDuration("asset:///beijing/listen_and_retell_guide_tip_1.mp3"),
                    it.statusMsg
                ) {})
                playAudio(Uri.parse("asset:///beijing/listen_and_retell_guide_tip_1.mp3")) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("阅题准备") {
                setContentVisibility(View.GONE, View.VISIBLE)
                // Only this stage advances from its countdown callback, after algorithmTimeout
                // elapses.
                answerMultiStatusLayout.show(AnswerState.TimedTips(
                    algorithmTimeout,
                    it.statusMsg
                ) {
                    timeMachine.nextStatus()
                })
            }
            .buildBlockStatus("引导语") {
                mGuideTv.text = getString(R.string.bj_listen_and_retell_guide_tip_2)
                setContentVisibility(View.VISIBLE, View.VISIBLE)
                answerMultiStatusLayout.show(AnswerState.TimedTips(
                    getAudioDuration("asset:///beijing/listen_and_retell_guide_tip_2.mp3"),
                    it.statusMsg
                ) {})
                playAudio(Uri.parse("asset:///beijing/listen_and_retell_guide_tip_2.mp3")) {
                    timeMachine.nextStatus()
                }
            }
            .buildBlockStatus("开始录音") {
                // No nextStatus call is made in this stage's block.
                showStartRecordStatus()
            }
            .buildBlockStatus("答题") {
                // The guide is removed while the question content stays visible during answering.
                setContentVisibility(View.GONE, View.VISIBLE)

                // The recording limit is recordTimeout, 120000 ms. A missing part id falls
                // back to "". A missing part, audioPart, algorithmScoreMetadata or scoreMeta
                // throws a NullPointerException at the !!.
                submitAlgoResult(
                    recordTimeout,
                    CommonAlgoVo(
                        questionVo.questionId,
                        questionVo.part?.id ?: "",
                        questionVo.part?.audioPart?.algorithmScoreMetadata?.scoreMeta!!
                    )
                )
            }
            .buildBlockStatus("停止录音") {
                showStopRecordStatus()
            }
            .buildBlockStatus(getString(R.string.status_end)) {
                // The final stage takes its name from a string resource and submits the collected
                // answers.
                submitAnswers()
            }
    }

    // Only delegates to the base class; nothing extra is released here.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
