/*
 * Builds the Jiangsu read-after screen from a server QuestionBean. buildQuestion and buildAnswer
 * turn it into questionVo and answerVo, which initView then reads. initView shows the guide
 * string, renders the passage as markdown and fills the inherited statusList with the ordered
 * steps the status view runs through. The order is intro audio, a 60-second preparation, a
 * start-record tip, a 90-second scored recording, then the stop, block and tip steps and the end
 * steps. The class is open, so a subclass can override any of these hooks.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ra2

import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo.ReadAfter2AnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.ra2.vo.ReadAfter2QuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.MediaUtils
import kotlinx.android.synthetic.main.fragment_read_after_2_jiangsu.*

open class ReadAfter2JiangSuFragment :
        BaseSimulationQuestionFragment<ReadAfter2QuestionVo, ReadAfter2AnswerVo>() {

    companion object {
        /**
         * Both durations are in milliseconds: 60_000 is 60 seconds to prepare and 90_000 is 90
         * seconds to answer.
         */
        const val prepareDurationMs = 60_000L
        const val answerDurationMs = 90_000L

        const val introAudioUri = "asset:///intro_essay_to_read.mp3"
    }

    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_read_after_2_jiangsu

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        tvGuide.text =
                getString(R.string.guide_era2_subject)

        mdTextView.setMarkdown(questionVo.text)

        // The list is emptied first so that it holds only the steps added below, in the order they
        // run.
        statusList.clear()

        // The intro step lasts exactly as long as the bundled audio asset, so the next step starts
        // when the clip ends.
        val introDuration = MediaUtils.readAssetDuration(_mActivity, introAudioUri)
        statusList.add(
                EAudioAnswerStatusView.StatusFlow(
                        3, // guide step playing the intro audio
                        introDuration,
                        getString(R.string.guide_bottom_tips),
                        introAudioUri
                )
        )

        statusList.add(
                EAudioAnswerStatusView.StatusFlow(
                        4, // preparation step
                        prepareDurationMs,
                        getString(R.string.prepare_era2_subject)
                )
        )

        statusList.add(getStatusStartRecordWithTip())

        // The recording step is scored with the part's score metadata; if audioPart, its algorithm
        // metadata or scoreMeta is null, the !! throws while the view is being built.
        statusList.add(
                getStatusRecording(
                        answerDurationMs,
                        CommonAlgoVo(
                                answerVo.questionId,
                                answerVo.questionPartId,
                                questionVo.questionPartBean.audioPart?.algorithmScoreMetadata?.scoreMeta!!
                        )
                )
        )

        statusList.add(getStatusStopRecord())
        statusList.add(getStatusRecordBlock())
        statusList.add(getStatusStopRecordOnlyTip())

        statusList.add(getStatusEnd())
        statusList.add(getStatusEnd())
    }

    override fun umsInitPage(): UmsPage? = UmsPage.PAGE_READ_AFTER2_JIANG_SU

    // Both factories take the same QuestionBean, and their results back answerVo and questionVo
    // above.
    override fun buildAnswer(questionRemote: QuestionBean) =
            ReadAfter2AnswerVo.create(questionRemote)

    override fun buildQuestion(questionRemote: QuestionBean) =
            ReadAfter2QuestionVo.create(questionRemote)
}
