/*
 * Runs a timed listening-and-speaking question. The stages are an intro audio, reading time for
 * all parts and playback of the shared passage, then each part in turn with its prompt audio and a
 * recording. initTimeStatus builds the first chain of blocks on timeMachine. That chain's last
 * block calls showPartQuestion, which replaces the chain with a per-part one. The per-part chain's
 * last block increments partIndex and calls showPartQuestion again until the parts run out, and
 * then saveAllAnswers runs. partIndex and rootChoiceLayout are shared across these calls, and
 * algorithm results are not handled here.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.dsoq

import android.graphics.Color
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.LinearLayoutCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.question.QuestionAnswerRelativeLayout
import com.liulishuo.kion.customview.question.answer.AnswerState
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.dsoq.vo.DsoqAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.liaocheng.dsoq.vo.DsoqQuestionVo
import com.liulishuo.kion.module.question.base.assignment.BaseAnswerMultiStatusAssignmentQuestionFragment
import com.liulishuo.kion.module.question.base.check.BaseAlgorithmVo
import com.liulishuo.kion.module.question.base.check.vo.CommonAlgoVo
import com.liulishuo.lingoplayer.uri.LlsUriFactory
import kotlinx.android.synthetic.main.fragment_liao_cheng_dsoq.*

open class DsoqLiaoChengFragment : BaseAnswerMultiStatusAssignmentQuestionFragment<DsoqQuestionVo, DsoqAnswerVo>() {

    companion object{
        /**
         * Reading time granted per part, so a question with 3 parts gets a 15000 ms reading stage.
         */
        private const val PART_DURATION_IN_MILLIS = 5000L
        /**
         * The same asset path is used both to measure the intro's length and to play it.
         */
        private const val INTRO_AUDIO_PATH = "liaocheng/dsoq_intro.mp3"
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_DUI_HUA_LI_JIE_QING_DAO
    }

    override fun getUniqueLayoutId(): Int =
         R.layout.fragment_liao_cheng_dsoq

    // Passed as the first argument to buildCommonStatusRecording in each part's recording block.
    override fun getRecordDelay(): Long =
        8000L

    override fun buildQuestion(questionRemote: QuestionBean): DsoqQuestionVo {
        return DsoqQuestionVo(questionRemote)
    }

    // The answer is built from the question id alone.
    override fun buildAnswer(questionRemote: QuestionBean): DsoqAnswerVo {
        return DsoqAnswerVo(
            questionRemote.id
        )
    }

    // Left empty, so a successful score changes nothing in this class.
    override fun doOnAlgorithmSucceed(
        requestId: String,
        audioQuestionPartVo: BaseAlgorithmVo,
        scoreResponseBase64: String
    ) {
        // 不需要处理算法结果 -> do nothing
    }

    /**
     * DsoqLiaoChengFragment【对话理解】 状态机
     */

    private var partIndex = 0

    // Clears the rows and sets partIndex to 0 before building the chain, so a restart begins at
    // the first part with no leftover views.
    override fun initTimeStatus() {
        answerMultiStatusLayout.show(AnswerState.Idle)
        // 重置过程
        rootChoiceLayout.removeAllViews()
        partIndex = 0

        // Each of the first three blocks advances only from its TimedTips onFinishBlock, so a
        // stage lasts for the tip's duration regardless of when its audio ends.
        timeMachine.clearStatus()
            .buildBlockStatus("题目说明") {
                tvIntroduce.visibility = View.VISIBLE
                tvGuide.visibility = View.VISIBLE
                // The duration is read before playback starts, so the countdown shown next matches
                // the intro's length.
                val timePreDsoq: Long = getAudioDuration(INTRO_AUDIO_PATH)
                playAudio(LlsUriFactory.assetUri(INTRO_AUDIO_PATH))
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        timePreDsoq,
                        "题目说明",
                        onFinishBlock = {
                            answerMultiStatusLayout.show(AnswerState.Idle)
                            timeMachine.nextStatus()
                        }
                    )
                )
            }

            .buildBlockStatus("阅题准备") {
                tvIntroduce.visibility = View.GONE
                tvGuide.visibility = View.GONE
                showAllQuestion()
                // 每道小题 5 秒阅题时间
                val timePreDsoq =
                    (questionVo.question.content?.parts?.size ?: 1) * PART_DURATION_IN_MILLIS
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        timePreDsoq,
                        "阅题准备",
                        onFinishBlock = {
                            answerMultiStatusLayout.show(AnswerState.Idle)
                            timeMachine.nextStatus()
                        }
                    )
                )
            }

            .buildBlockStatus("播放原声") {
                val audioId =
                    questionVo.question.content?.audioTextPictureQuestion?.audioId
                // The passage length comes from its audio id and sets how long the tip waits
                // before moving on.
                val timePreDsoq = getAudioDurationById(audioId)
                val id = questionVo.question.content?.audioTextPictureQuestion?.audioId
                playAudio(id)
                answerMultiStatusLayout.show(
                    AnswerState.TimedTips(
                        timePreDsoq,
                        "播放原声",
                        onFinishBlock = {
                            answerMultiStatusLayout.show(AnswerState.Idle)
                            timeMachine.nextStatus()
                        }
                    )
                )
            }

            .buildBlockStatus("""showPartQuestion""") {
                // Hands control to the per-part chain, which clears and replaces this chain.
                showPartQuestion()
            }
    }

    // Rebuilds the list so that every part is shown at once for the reading stage, each with its
    // number, prompt audio and prompt text.
    private fun showAllQuestion() {
        rootChoiceLayout.removeAllViews()
        val roundIconMargin = dpToPx(24)
        val optionTextMargin = dpToPx(20)
        questionVo.question.content?.parts?.forEachIndexed { index, part ->
            val lineLayout = QuestionAnswerRelativeLayout(_mActivity)
            lineLayout.bindQuestion(
                "${index +1}",
                getAudioUriString(
                    part.audioPart?.ask?.audioId
                ),
                "${part.audioPart?.ask?.text}"
            )
            val lineChoiceParams = LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            lineChoiceParams.setMargins(roundIconMargin, optionTextMargin, roundIconMargin, optionTextMargin)
            rootChoiceLayout.addView(
                lineLayout, lineChoiceParams
            )
            // 在非最后一个item的情况下添加分隔线
            if (index != (questionVo.question.content?.parts?.size ?: 0) - 1) {
                val divideParams = LinearLayoutCompat.LayoutParams(
                    MATCH_PARENT, dpToPx(1)
                )
                divideParams.setMarginStart(dpToPx(52))
                divideParams.setMarginEnd(dpToPx(16))
                divideParams.topMargin = dpToPx(0)
                divideParams.bottomMargin = dpToPx(0)
                val divideLine = View(context)
                divideLine.setBackgroundColor(Color.parseColor("#C3CAC9"))
                rootChoiceLayout.addView(divideLine, divideParams)
            }
        }
    }

    private fun showPartQuestion(){
        // Ends the recursion: once partIndex reaches the part count, or parts is null (count 0),
        // the answers are saved instead.
        if(partIndex< (questionVo.question.content?.parts?.size?: 0)){
            // Only the current part stays on screen, replacing the full list from the reading
            // stage.
            rootChoiceLayout.removeAllViews()
            val part = questionVo.question.content?.parts?.get(partIndex)
            val lineLayout = QuestionAnswerRelativeLayout(_mActivity)
            lineLayout.bindQuestion(
                "${partIndex +1}",
                getAudioUriString(
                    part?.audioPart?.ask?.audioId
                ),
                "${part?.audioPart?.ask?.text}"
            )
            val lineChoiceParams = LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            lineChoiceParams.setMargins(dpToPx(24), dpToPx(63), dpToPx(16), dpToPx(63))
            rootChoiceLayout.addView(
                lineLayout, lineChoiceParams
            )

            // Replaces the outer chain with this part's stages, which startFromFirst(true) at the
            // end starts.
            timeMachine.clearStatus()
                .buildBlockStatus("播放原声") {
                    val audioId = part?.audioPart?.ask?.audioId
                    val timePreDsoq = getAudioDurationById(audioId)
                    // 播放结束后进入下一状态
                    playAudio(audioId) {
                        answerMultiStatusLayout.show(AnswerState.Idle)
                        timeMachine.nextStatus()
                    }
                    answerMultiStatusLayout.show(
                        AnswerState.TimedTips(
                            timePreDsoq,
                            "播放原声",
                            onFinishBlock = {}
                        )
                    )
                }

                .buildBlockStatus("开始录音") {
                    showStartRecording()
                }
                .buildBlockStatus("录音中") {
                    // If the part has no id, this block starts no recording. If it has one, a null
                    // audioPart, algorithmScoreMetadata or scoreMeta makes the !! operators throw
                    // a NullPointerException.
                    if (part?.id != null) {
                        buildCommonStatusRecording(
                            getRecordDelay(),
                            CommonAlgoVo(questionVo.question.id, part.id, part.audioPart!!.algorithmScoreMetadata!!.scoreMeta!!),
                            false
                        )
                    }

                }
                .buildBlockStatus("停止录音") {
                    showStopRecording()

                }
                .buildBlockStatus("showPartQuestion") {
                    // Incremented before the recursive call so the next chain reads the next part.
                    // With 2 parts the index goes 0, 1, 2, and at 2 the answers are saved.
                    partIndex++
                    showPartQuestion()
                }
                .startFromFirst(true)
        }else{
            // 作答结束
            saveAllAnswers()
        }
    }
}
