/*
 * Builds the Jiangsu situational question-and-answer screen. A question is accepted only if every
 * part carries reference score points. initView then shows the body text and appends one intro
 * step and one 10-second preparation step to statusList. For each question part it adds a round
 * that plays the asked audio twice, then records for 15 seconds, scored against that part's
 * metadata, followed by the stop steps. Two end steps close the list.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.sqa

import android.os.Bundle
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.sqa.SQAAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.sqa.SQAQuestionVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.kion.util.MediaUtils
import com.liulishuo.kion.util.StringFormatUtil
import kotlinx.android.synthetic.main.fragment_situational_qa.*

class SituationalQAFragment : BaseSimulationQuestionFragment<SQAQuestionVo, SQAAnswerVo>() {

    companion object {
        /**
         * Milliseconds: 10 seconds to prepare before the questions start and 15 seconds to answer
         * each one.
         */
        const val prepareDurationMs = 10_000L
        const val answerDurationMs = 15_000L
        const val introAudioUri = "asset:///intro_scenario_qa.mp3"
    }

    // A missing link anywhere in the chain makes the loop throw, so the base check's result is
    // returned only when every part passed.
    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        // every part must carry reference score points, otherwise this throws
        questionVo.questionParts.forEach {
            it.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!.refScorePoints!!
        }

        return super.checkValidQuestion()
    }

    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_situational_qa

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        tvBody.text =
                questionVo.audioTextPictureQuestionContent.formattedText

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
                        getString(R.string.prepare_sqa_subject)
                )
        )

        // Parts are walked in list order, and the zero-based index becomes a one-based number for
        // the step label. For example, the third part (index 2) gets order 3, which chineseNumeral
        // formats.
        questionVo.questionParts.forEachIndexed { index, questionPartBean ->
            val order = index + 1

            val audioId = questionPartBean.audioPart!!.ask!!.audioId
            // The step length is derived from the asked audio's own duration, looked up by its id.
            val ttsAudioDuration = getAudioDurationById(audioId)

            // The duration is twice the clip plus 1_000 ms, so a 4_000 ms question gives a 9_000
            // ms step. It plays the same URI, then silence, then the same URI again.
            statusList.add(
                    EAudioAnswerStatusView.StatusFlow(
                            5, // question audio played twice with silence in between
                            2 * ttsAudioDuration + 1_000,
                            getString(
                                    R.string.answering_question_number,
                                    StringFormatUtil.chineseNumeral(order)
                            ),
                            getConcatUriString(
                                    getAudioUriString(audioId),
                                    getSilenceUriString(),
                                    getAudioUriString(audioId)
                            )
                    )
            )

            statusList.add(getStatusStartRecordWithTip())

            // Unlike the read-after screen, each recording is tagged with this part's own id, so
            // each answer is scored against the metadata of the question that was just played.
            statusList.add(
                    getStatusRecording(
                            answerDurationMs,
                            CommonAlgoVo(
                                    answerVo.questionId,
                                    questionPartBean.id,
                                    questionPartBean.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!
                            )
                    )
            )

            statusList.add(getStatusStopRecord())
            statusList.add(getStatusRecordBlock())
            statusList.add(getStatusStopRecordOnlyTip())
        }

        statusList.add(getStatusEnd())
        statusList.add(getStatusEnd())
    }

    override fun umsInitPage(): UmsPage? =
            UmsPage.PAGE_SITUATIONAL_QUESTION_ANSWER_JIANG_SU

    override fun buildAnswer(questionRemote: QuestionBean) =
            SQAAnswerVo.create(questionRemote)

    // The question value object is built with fromQuestionBean rather than a create factory.
    override fun buildQuestion(questionRemote: QuestionBean) =
            SQAQuestionVo.fromQuestionBean(questionRemote)
}
