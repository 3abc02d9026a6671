/*
 * Runs one listening question as a timed sequence of status steps. initView resets the visible
 * views, registers AudioAnswerStatusListener on the status view and then builds the steps. The
 * steps are one guide intro, then for each sub question a preparation step, its original audio and
 * one answering step per part, then a final 8 and the end status. buildQuestion and
 * checkValidQuestion use !! on the server data, so missing sub questions, content or parts throw.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.kion.R
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.question.SingleChoiceImageLayout
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.BaseSimulationQuestionFragment
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua.vo.JiangSuTingDuiHuaAnswerVo
import com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua.vo.JiangSuTingDuiHuaQuestionVo
import kotlin.Pair

class TingDuiHuaFragment : BaseSimulationQuestionFragment<JiangSuTingDuiHuaQuestionVo,JiangSuTingDuiHuaAnswerVo>() {

  /**
   * Both fixed durations are 5000, used for every preparation step and every answering step.
   */
  private val readingPrepTime: Long = 5000
  private val answerTime: Long = 5000
  /**
   * Created with the fragment so the same instance is registered each time initView runs.
   */
  private val statusListener = AudioAnswerStatusListener(this)


  // Status codes: 3 guide intro, 4 reading preparation, 5 original audio, 8 answering
  private fun buildStatusItems(){
    // Cleared first so a second call rebuilds the list instead of appending duplicate steps.
    statusList.clear()
    // Only the intro's duration is measured from its audio; the guide enum supplies the tips text
    // and the audio path.
    statusList.add(EAudioAnswerStatusView.StatusFlow(3, getAudioDuration(GuideEnum.JiangSuTingDuiHuaIntro.audioUri.toString()), GuideEnum.JiangSuTingDuiHuaIntro.guideBottomTips, GuideEnum.JiangSuTingDuiHuaIntro.audioUri.toString(), null, GuideEnum.JiangSuTingDuiHuaIntro))
    for (subQuestion in questionVo.subQuestions) {
      // The sub question rides along as extra so the listener can show its options when this step
      // starts.
      statusList.add(EAudioAnswerStatusView.StatusFlow(4, readingPrepTime, "阅题准备", getDiUri().toString(), extra = subQuestion))
      val audioTextPictureQuestion = subQuestion.content?.audioTextPictureQuestion
      // audioId is null when audioTextPictureQuestion is missing, and it is passed on as null.
      val audioUri = getAudioUriString(audioTextPictureQuestion?.audioId)
      val audioDuration = getAudioDurationById(audioTextPictureQuestion?.audioId)
      statusList.add(EAudioAnswerStatusView.StatusFlow(5, audioDuration, "播放原声", audioUri, ""))
      // Example: two sub questions with two parts each give 4, 5, 8, 8 twice; with the intro,
      // trailing 8 and end that makes 11 steps.
      for (part in subQuestion.content!!.parts!!) {
        statusList.add(EAudioAnswerStatusView.StatusFlow(8, answerTime, "答题", "", ""))
      }
    }
    // A trailing status 8 with default values comes before getStatusEnd(), so the last step is always
    // status 8.
    statusList.add(EAudioAnswerStatusView.StatusFlow(8))
    statusList.add(getStatusEnd())
  }


  override fun checkValidQuestion(): Pair<Boolean, Throwable?> {
    for (subQuestion in questionVo.subQuestions) {
      // every sub question must carry content with parts
      subQuestion.content!!.parts!!
    }
    return super.checkValidQuestion()
  }


  override fun initView(savedInstanceState: Bundle?) {
    super.initView(savedInstanceState)
    view?.findViewById<TextView>(ViewIds.id.tvIntroduce)?.visibility = View.VISIBLE
    view?.findViewById<TextView>(ViewIds.id.tvGuide)?.visibility = View.VISIBLE
    view?.findViewById<SingleChoiceTextLayout>(ViewIds.id.choiceTextLayout)?.visibility = View.GONE
    view?.findViewById<SingleChoiceImageLayout>(ViewIds.id.choiceImageLayout)?.visibility = View.GONE
    // answerStatusView is nullable, so when it is null the listener is not registered but the
    // steps are still built.
    answerStatusView?.addStatusCallBack(statusListener)
    buildStatusItems()
  }

  override fun getRootAnimatorView(): View? {
    return view?.findViewById<ConstraintLayout>(ViewIds.id.rootStatusChangeLayout)
  }

  override fun buildAnswer(questionRemote: QuestionBean): JiangSuTingDuiHuaAnswerVo {
    // The answer starts with only the question id; choices are added later through
    // assemblePartAnswers.
    return JiangSuTingDuiHuaAnswerVo(questionRemote.id)
  }

  override fun buildQuestion(questionRemote: QuestionBean): JiangSuTingDuiHuaQuestionVo {
    // Throws when the server question has no sub questions.
    return JiangSuTingDuiHuaQuestionVo(questionRemote.subQuestions!!)
  }

  override fun getUniqueLayoutId(): Int {
    return R.layout.fragment_jiang_su_ting_dui_hua
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
