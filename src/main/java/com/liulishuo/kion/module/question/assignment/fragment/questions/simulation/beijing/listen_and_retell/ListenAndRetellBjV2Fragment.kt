/*
 * Runs one Beijing listen-and-retell question as a fixed, timed sequence of audio and recording
 * steps. buildQuestion flattens the remote bean into questionVo, keeping only the first part.
 * initView calls super, fills the inherited statusList from makeFlows and subscribes to
 * answerStatusView. That callback then switches the guide text and the content views on each
 * step's status code. Everything is read from questionVo, so buildQuestion must have produced it
 * before initView runs.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_and_retell

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.assignment.UmsAnswerEvent
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_and_retell.answer.ListenAndRetellAnswer
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.listen_and_retell.answer.ListenAndRetellQuestion
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.MediaUtils
import com.liulishuo.kion.util.MediaUtilsFacade
import kotlinx.android.synthetic.main.fragment_listen_and_retell_bj_v2.*

class ListenAndRetellBjV2Fragment : BaseSimulationQuestionFragment<ListenAndRetellQuestion, ListenAndRetellAnswer>() {

    override fun getUniqueLayoutId(): Int = R.layout.fragment_listen_and_retell_bj_v2

    companion object {

        /**
         * The asset URLs serve both as the playback path and as the source of each step's duration
         * through MediaUtilsFacade.getAssetDuration.
         */
        const val TITLE_AUDIO_URL = "asset:///beijing/listen_and_retell_title.mp3"

        const val INTRO_AUDIO_URL = "asset:///beijing/listen_and_retell_intro.mp3"

        const val GUIDE_TIP_1_AUDIO_URL = "asset:///beijing/listen_and_retell_guide_tip_1.mp3"

        const val GUIDE_TIP_2_AUDIO_URL = "asset:///beijing/listen_and_retell_guide_tip_2.mp3"

        /**
         * 2 * 60 * 1000 gives 120000 ms. makeFlows uses it for the length of the status-4 step and
         * for the recording length.
         */
        const val RECORD_DURATION_MS = 2 * 60 * 1000L

        const val ANSWER_TIME_MS = 2 * 60 * 1000L
    }

    // The first argument sets only the guide text. The second sets the scaled content and the
    // intro tip together, so those two are always shown or hidden as a pair.
    private fun updateVisible(titleVisible: Int, subjectInfoVisible: Int) {
        mGuideTv.visibility = titleVisible
        mScaleLayout.visibility = subjectInfoVisible
        mContentTipTv.visibility = subjectInfoVisible
    }

    // Guide audios, question audio, preparation, recording and end steps, played in this order
    private fun makeFlows(): List<EAudioAnswerStatusView.StatusFlow> {
        // The question audio path is resolved once and used for both playback and duration. When
        // getFileDuration returns null, the step's duration falls back to 0.
        val audioPath = getAudioPath(questionVo.audioId)
        // The status codes here are the ones dealStatusCallBack switches on. 1 is the title in
        // black, 2 is the intro in gray, 3 is a tip and 4 hides the guide. Status 5 and the
        // recording and end steps fall to the else branch. The status-4 step has no file and lasts
        // 120000 ms.
        return listOf(
            toStatusFlow(
                status = 1,
                duration = MediaUtilsFacade.getAssetDuration(context, TITLE_AUDIO_URL),
                filePath = TITLE_AUDIO_URL,
                extra = getString(R.string.bj_listen_and_retell_guide_title)
            ),
            toStatusFlow(
                status = 2,
                duration = MediaUtilsFacade.getAssetDuration(context, INTRO_AUDIO_URL),
                filePath = INTRO_AUDIO_URL,
                extra = getString(R.string.bj_listen_and_retell_guide_introduce)
            ),
            toStatusFlow(
                status = 5,
                duration = MediaUtils.getFileDuration(audioPath) ?: 0L,
                filePath = audioPath
            ),
            toStatusFlow(
                status = 3,
                duration = MediaUtilsFacade.getAssetDuration(context, GUIDE_TIP_1_AUDIO_URL),
                filePath = GUIDE_TIP_1_AUDIO_URL,
                extra = getString(R.string.bj_listen_and_retell_guide_tip_1)
            ),
            toStatusFlow(
                status = 4,
                duration = RECORD_DURATION_MS
            ),
            toStatusFlow(
                status = 3,
                duration = MediaUtilsFacade.getAssetDuration(context, GUIDE_TIP_2_AUDIO_URL),
                filePath = GUIDE_TIP_2_AUDIO_URL,
                extra = getString(R.string.bj_listen_and_retell_guide_tip_2)
            ),
            getStatusStartRecord(),
            getStatusRecording(
                recordDuration = RECORD_DURATION_MS,
                audioQuestionPartVo = CommonAlgoVo(
                    questionId = questionVo.questionId,
                    questionPartId = questionVo.part?.id ?: "",
                    scoreMeta = questionVo.part?.audioPart?.algorithmScoreMetadata?.scoreMeta!!
                ),
                extra = UmsAnswerEvent(
                    studentAssignmentId = studentAssignmentId,
                    questionId = questionVo.questionId,
                    questionIndexInAssignment = questionVo.part?.indexInAssignment ?: -1
                )
            ),
            getStatusStopRecord(),
            getStatusRecordBlock(),
            getStatusEnd(),
            getStatusEnd()
        )
    }

    // Text takes priority over a picture. If both are empty, nothing is put into mScaleLayout. The
    // picture path is passed as both arguments of showImageView.
    private fun showTextOrPic() {
        when {
            questionVo.text.isNotEmpty() -> {
                mScaleLayout.showTextView(questionVo.text)
            }
            questionVo.pictureId.isNotEmpty() -> {
                val url = getPicturePath(questionVo.pictureId)
                mScaleLayout.showImageView(url, url)
            }
        }
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_AUDIO_AND_RETELL_BEI_JING

    override fun getRootAnimatorView(): View? = mRootView

    // Absent content fields become empty strings. part is the first entry of parts, or null when
    // the list is missing or empty.
    override fun buildQuestion(questionRemote: QuestionBean) = ListenAndRetellQuestion(
        questionId = questionRemote.id,
        pictureId = questionRemote.content?.audioTextPictureQuestion?.pictureId ?: "",
        text = questionRemote.content?.audioTextPictureQuestion?.formattedText ?: "",
        introText = questionRemote.introText ?: "",
        audioId = questionRemote.content?.audioTextPictureQuestion?.audioId ?: "",
        part = questionRemote.content?.parts?.getOrNull(0)
    )

    // Each question starts with a fresh answer object that has no constructor arguments.
    override fun buildAnswer(questionRemote: QuestionBean) = ListenAndRetellAnswer()

    // Back presses are delegated entirely to mScaleLayout, and its result is returned.
    override fun handleBackPress() = mScaleLayout.handleBackPress()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mContentTipTv.text = questionVo.introText
        // post queues showTextOrPic on the view's message queue, so it runs after initView returns
        // instead of inline.
        mScaleLayout.post { showTextOrPic() }
        // makeFlows reads questionVo, so this call comes after super.initView.
        statusList.addAll(
            makeFlows()
        )
        // If answerStatusView is null, no callback is registered and the visibility switching
        // never happens.
        answerStatusView?.addStatusCallBack { _, newStatus ->
            dealStatusCallBack(newStatus)
        }
    }

    private fun dealStatusCallBack(status: EAudioAnswerStatusView.StatusFlow?) {
        // Each step change first runs the same handling as a back press on mScaleLayout, before
        // the visibility update.
        mScaleLayout.handleBackPress()
        when (status?.status) {
            // The casts hold because every status 1, 2 and 3 flow built in makeFlows carries a
            // String extra.
            1 -> {
                mGuideTv.apply {
                    setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack))
                    text = status.extra as String
                }
                updateVisible(View.VISIBLE, View.INVISIBLE)
            }
            2 -> {
                mGuideTv.apply {
                    setTextColor(ContextCompat.getColor(context, R.color.colorTextGray))
                    text = status.extra as String
                }
                updateVisible(View.VISIBLE, View.VISIBLE)
            }
            4 -> {
                updateVisible(View.GONE, View.VISIBLE)
            }
            // Tips keep whatever text color the previous title or intro step set.
            3 -> {
                mGuideTv.apply {
                    text = status.extra as String
                }
                updateVisible(View.VISIBLE, View.VISIBLE)
            }
            else -> {
                // This branch also covers a null status. It hides the guide and keeps the content
                // visible.
                updateVisible(View.GONE, View.VISIBLE)
            }
        }
    }
}
