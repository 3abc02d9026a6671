/*
 * Builds the timed step list for a multi-part listening exercise and shows it in a fragment whose
 * layout hides the choice text and image areas. initView sets visibility, registers the status
 * callback and then calls buildStatusItems, which refills the inherited statusList with one intro
 * step and then, for each sub-question, an optional guide step, a preparation step, an audio step
 * and an answer step. The list ends with a bare type-8 step and getStatusEnd(). Durations are in
 * milliseconds and picked by sub-question index.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua_he_duan_wen

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.liulishuo.kion.R
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.question.ScaleImageFrameLayout
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua_he_duan_wen.model.TingDuiHuaHeDuanWenAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua_he_duan_wen.model.TingDuiHuaHeDuanWenQuestionVo

import kotlinx.android.synthetic.main.fragment_jiang_su_ting_dui_hua_he_duan_wen.*

class JiangSuTingDuiHuaHeDuanWenFragment : BaseSimulationQuestionFragment<TingDuiHuaHeDuanWenQuestionVo, TingDuiHuaHeDuanWenAnswerVo>() {

    // Preparation times chosen by sub-question index: 0 gives 10 000 ms, 1 gives 15 000 ms, 2
    // gives 25 000 ms, and any higher index falls back to 5 000 ms.
    private val defaultPrepareDuration = 5 * 1000L
    private val firstPrepareDuration = 10 * 1000L
    private val secondPrepareDuration = 15 * 1000L
    private val thirdPrepareDuration = 25 * 1000L

    // Answer times use the same index mapping as the preparation times, with 5 000 ms for any
    // index above 2.
    private val defaultAnswerDuration = 5 * 1000L
    private val firstAnswerDuration = 10 * 1000L
    private val secondAnswerDuration = 15 * 1000L
    private val thirdAnswerDuration = 25 * 1000L

    // Holds a reference to this fragment and is attached to answerStatusView in initView.
    private val audioListener = JiangSuTingDuiHuaHeDuanWenStatusCallback(this)

    // Clears statusList first, so a second call rebuilds the sequence instead of appending to it.
    // With three sub-questions the list gets 1 + 3 × 4 + 2 = 15 steps.
    private fun buildStatusItems(){
        statusList.clear()

        // The type-1 intro step lasts exactly as long as the intro guide audio.
        statusList.add(
            EAudioAnswerStatusView.StatusFlow(
                1,
                getAudioDuration(GuideEnum.JiangSuTingDuiHuaHeDuanWenIntro.audioUri.toString()),
                GuideEnum.JiangSuTingDuiHuaHeDuanWenIntro.guideBottomTips,
                GuideEnum.JiangSuTingDuiHuaHeDuanWenIntro.audioUri.toString(),
                null,
               GuideEnum.JiangSuTingDuiHuaHeDuanWenIntro
            )
        )

        // Each element is cast to QuestionBean, so a non-QuestionBean element throws
        // ClassCastException. Indices above 2 match no branch of the when, so they get no guide
        // step but still get the other three steps.
        questionVo.subQuestions.forEachIndexed{index, any ->
            val model = any as QuestionBean

            //首先上方语音播放
            when(index){
                // The di sound and the first guide audio are joined into one URI, and the duration
                // is the sum of both lengths so the step ends when the combined audio ends. The
                // sub-question index is passed as the last argument.
                0->{
                    statusList.add(
                        EAudioAnswerStatusView.StatusFlow(
                            3,
                            getDiDuration()+getAudioDuration(GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide1.audioUri.toString()),
                            GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide1.guideBottomTips,
                            getConcatUriString(getDiUri().toString(), GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide1.audioUri.toString()),
                            null,index
                        )
                    )
                }
                1->{
                    statusList.add(
                        EAudioAnswerStatusView.StatusFlow(
                            3,
                            getDiDuration()+getAudioDuration(GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide2.audioUri.toString()),
                            GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide2.guideBottomTips,
                            getConcatUriString(getDiUri().toString(), GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide2.audioUri.toString()),
                            null,index
                        )
                    )
                }
                2->{
                    statusList.add(
                        EAudioAnswerStatusView.StatusFlow(
                            3,
                            getDiDuration()+getAudioDuration(GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide3.audioUri.toString()),
                            GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide3.guideBottomTips,
                            getConcatUriString(getDiUri().toString(), GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide3.audioUri.toString()),
                            null,index
                        )
                    )
                }
            }



            // The type-4 preparation step plays the di sound and carries the sub-question model as
            // extra.
            statusList.add(
                EAudioAnswerStatusView.StatusFlow(
                    4,
                   when(index){
                        0->{
                            firstPrepareDuration
                        }
                       1->secondPrepareDuration
                       2->thirdPrepareDuration
                       else->defaultPrepareDuration
                   },
                    "阅题准备",
                    getDiUri().toString(),
                    extra = model
                )
            )

            // audioId is null when content or audioTextPictureQuestion is null, and that null is
            // passed unchanged to both lookups below.
            val json = model.content
            val audioId = json?.audioTextPictureQuestion?.audioId
            val audio = getAudioUriString(audioId)
            val duration = getAudioDurationById(audioId)

            statusList.add(
                EAudioAnswerStatusView.StatusFlow(
                    5,
                    duration,
                    "播放原声",
                    audio,
                    ""
                )
            )


            // The type-8 answer step has an empty audio string, so only its index-based duration
            // applies.
            statusList.add(
                EAudioAnswerStatusView.StatusFlow(
                    8,
                    when(index){
                        0->{
                            firstAnswerDuration
                        }
                        1->secondAnswerDuration
                        2->thirdAnswerDuration
                        else->defaultAnswerDuration
                    },
                    "答题",
                    "",
                    ""
                )
            )


        }

        // A bare type-8 step follows the last sub-question and comes just before getStatusEnd().
        statusList.add(
            EAudioAnswerStatusView.StatusFlow(
                8
            )
        )
        // The end status is always added last, after the closing type-8 step.
        statusList.add(getStatusEnd())


    }


    // Returns null when the image layout is not present, and otherwise whatever that layout's own
    // handleBackPress returns.
    override fun handleBackPress(): Boolean? {
        val scaleImg:ScaleImageFrameLayout? = scaleImageFrameLayout
        return scaleImg?.handleBackPress()
    }

    // Throws NullPointerException for any sub-question that lacks content or parts, before the
    // base check runs.
    override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
        questionVo.subQuestions.forEach{ model ->
            val json = model.content!!
            json.parts!!
        }
        return super.checkValidQuestion()
    }

    // The callback is registered before buildStatusItems runs, and that method reads questionVo,
    // which must be set by the time this is called.
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val tips: TextView? = tvIntroduce
        tips?.visibility = View.VISIBLE
        val guideTips: TextView? = tvGuide
        guideTips?.visibility = View.VISIBLE

        val questionContent:LinearLayoutCompat? = rootChoiceTextLayout
        questionContent?.visibility = View.GONE

        val scaleImg:ScaleImageFrameLayout? = scaleImageFrameLayout
        scaleImg?.visibility = View.GONE

        answerStatusView?.addStatusCallBack(audioListener)

        buildStatusItems()
    }

    override fun getRootAnimatorView(): View? {
        return rootStatusChangeLayout
    }


    // Throws NullPointerException when the remote question has no sub-questions.
    override fun buildQuestion(questionRemote: QuestionBean): TingDuiHuaHeDuanWenQuestionVo {
        return TingDuiHuaHeDuanWenQuestionVo(questionRemote.subQuestions!!)
    }

    // The answer is keyed only by the remote question's id.
    override fun buildAnswer(questionRemote: QuestionBean): TingDuiHuaHeDuanWenAnswerVo {
        return TingDuiHuaHeDuanWenAnswerVo(questionRemote.id)
    }

    override fun getUniqueLayoutId() = R.layout.fragment_jiang_su_ting_dui_hua_he_duan_wen

}
