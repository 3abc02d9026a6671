/*
 * Runs a scene-dialogue exercise as a fixed script of StatusFlow steps, built into the inherited
 * statusList. The script has one guide-audio step. Each sub-question then gets a show step and a
 * doubled-audio step. Each of its parts gets a doubled ask-audio step, a start-record step, a
 * timed recording step that carries score metadata, a stop step and a block step. The script
 * closes with two end steps. initView sets the starting visibility, registers AnswerStatusListener
 * and then builds the script. The listener switches views as steps 3 and 4 run. checkValidQuestion
 * requires the score metadata that buildStatusItems dereferences.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.base.scenedialogue

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.assignment.UmsAnswerEvent
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.customview.EAudioAnswerStatusView.StatusFlow
import com.liulishuo.kion.customview.question.SingleQuestionTextLayout
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.base.BaseSimulationFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.base.group.vo.AlwaysValidAnswer
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.base.group.vo.SubQuestionGroup
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo

class SceneDialogueFragment :
    BaseSimulationFragment<SubQuestionGroup, AlwaysValidAnswer>() {

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_JI_NAN_QING_JING_JIAO_JI
    }

    /**
     * Length of each status-4 step, 5 s.
     */
    private val questionDurationMs = 5000L

    /**
     * Length of each recording step, 10 s.
     */
    private val scoreDurationMs = 10000L

    /**
     * Built when the fragment is constructed. It touches views only when a callback fires.
     */
    private val statusListener = AnswerStatusListener(this@SceneDialogueFragment)

    /**
     * Clears first so a repeat call replaces the script instead of adding to it. Example: one
     * sub-question with two parts gives 1 + 2 + 2×6 + 2 = 17 steps.
     */
    private fun buildStatusItems() {
        statusList.clear()
        // Guide step time is the intro audio length plus the inherited delayMillis.
        statusList.add(
            StatusFlow(
                3,
                getAudioDuration(GuideEnum.JiNanQingJingJiaoJiIntro.audioUri.toString()) + delayMillis,
                GuideEnum.JiNanQingJingJiaoJiIntro.guideBottomTips,
                GuideEnum.JiNanQingJingJiaoJiIntro.audioUri.toString(),
                null,
                GuideEnum.JiNanQingJingJiaoJiIntro
            )
        )

        run subQuestionForEach@{
            questionVo.subQuestions.forEachIndexed { index, subQuestion ->
                statusList.add(StatusFlow(4, questionDurationMs, extra = subQuestion))

                // audioId can be null when content is missing. It is passed on unchanged.
                val audioId = subQuestion.content?.audioTextPictureQuestion?.audioId
                val originUrlQuestion = getAudioUriString(audioId)
                // The time covers the audio played twice with silence between, matching the
                // concatenated URI below (audio, silence, audio).
                val originUrlQuestionDelay =
                    getTwiceDurationWithSilence(getAudioDurationById(audioId))

                statusList.add(
                    StatusFlow(
                        5,
                        originUrlQuestionDelay,
                        "播放原声",
                        getConcatUriString(originUrlQuestion, getSilenceUriString(), originUrlQuestion),
                        extra = questionVo
                    )
                )

                // Null content or parts adds no part steps. checkValidQuestion, however, rejects
                // null content or parts before this point.
                subQuestion.content?.parts?.forEachIndexed partForEach@{
                        partIndex, part ->

                    val partAudioId = part.audioPart?.ask?.audioId
                    val originUrlQuestionIndex =
                        getAudioUriString(partAudioId)
                    val originUrlQuestionIndexDelay =
                        getTwiceDurationWithSilence(getAudioDurationById(partAudioId))

                    statusList.add(
                        StatusFlow(
                            5,
                            originUrlQuestionIndexDelay,
                            "播放原声",
                            getConcatUriString(originUrlQuestionIndex, getSilenceUriString(), originUrlQuestionIndex),
                            extra = questionVo
                        )
                    )

                    // Each part adds six steps in this order: ask audio, start record, recording,
                    // stop, block.
                    statusList.add(getStatusStartRecord())
                    // The !! chain throws when score metadata is missing. checkValidQuestion runs
                    // the same chain before this.
                    statusList.add(
                        getStatusRecording(scoreDurationMs, CommonAlgoVo(subQuestion.id,
                            part.id, part.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!), UmsAnswerEvent(studentAssignmentId,
                            questionVo.questionId, part.indexInAssignment, subQuestion.id, part.indexInQuestions))
                    )
                    statusList.add(getStatusStopRecordNothing())
                    statusList.add(getStatusRecordBlock())
                }
            }
        }

        // Two end steps follow the last part's block step.
        statusList.add(getStatusEnd())
        statusList.add(getStatusEnd())
    }

    /**
     * Each !! throws NullPointerException on the first missing item, so super.checkValidQuestion
     * is not reached. An empty parts list passes.
     */
    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        // 每个 part 都必须带有评分元数据
        questionVo.subQuestions.forEach { subQuestion ->
            subQuestion.content!!.parts!!.forEach { part ->
                part.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!
            }
        }

        return super.checkValidQuestion()
    }

    override fun initView(bundle: Bundle?) {
        // The visibility set below matches the status-3 state, so the guide shows before the first
        // callback.
        super.initView(bundle)
        requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE
        requireView().findViewById<SingleQuestionTextLayout>(R.id.singleQuestionTextLayout).visibility = View.GONE
        // The listener is registered before the script is built. A null answerStatusView skips
        // registration without failing.
        answerStatusView?.addStatusCallBack(statusListener)
        buildStatusItems()
    }

    override fun getRootAnimatorView(): View? {
        return view?.findViewById<LinearLayout>(R.id.rootStatusChangeLayout)
    }

    /**
     * Every question gets a fresh AlwaysValidAnswer, whatever the remote data.
     */
    override fun buildAnswer(questionRemote: QuestionBean): AlwaysValidAnswer {
        return AlwaysValidAnswer()
    }

    override fun buildQuestion(questionRemote: QuestionBean): SubQuestionGroup {
        // Throws when the remote question has no subQuestions.
        return SubQuestionGroup(questionRemote.id, questionRemote.subQuestions!!)
    }

    override fun getUniqueLayoutId(): Int {
        return R.layout.fragment_ji_nan_qing_jing_jiao_ji
    }
}
