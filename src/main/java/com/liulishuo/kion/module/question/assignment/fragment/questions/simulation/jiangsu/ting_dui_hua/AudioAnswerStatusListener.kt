/*
 * Drives the fragment's screen from the status changes of the answer-status view. Status 3 shows
 * the intro and guide text and hides both choice layouts. Status 4 hides that text, plays the
 * step's audio, starts the fade-in and, when the step carries a QuestionBean, fills the image or
 * text choice layout from its first part. Picking an option sends the choice back to the fragment
 * through assemblePartAnswers. Any other status, or a null one, leaves the screen as it is.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.question.SingleChoiceImageLayout
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.data.server.assignment.question.QuestionBean
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm

/**
 * Holds the fragment it changes; TingDuiHuaFragment creates one instance and registers it in
 * initView.
 */
class AudioAnswerStatusListener(val fragment:TingDuiHuaFragment) : EAudioAnswerStatusView.StatusCallBack {

  override fun onFlowChanged(
    old: EAudioAnswerStatusView.StatusFlow?,
    now: EAudioAnswerStatusView.StatusFlow?
  ) {
    // Stored in a local val so the status 4 branch can smart-cast it to QuestionBean.
    val extra = now?.extra
    when (now?.status) {
      // guide intro
      3 -> {
        // requireView throws if the fragment has no view when the status arrives, while the view?.
        // calls below just skip.
        fragment.requireView().findViewById<TextView>(ViewIds.id.tvIntroduce).visibility = View.VISIBLE
        fragment.requireView().findViewById<TextView>(ViewIds.id.tvGuide).visibility = View.VISIBLE
        fragment.view?.findViewById<SingleChoiceTextLayout>(ViewIds.id.choiceTextLayout)?.visibility = View.GONE
        fragment.view?.findViewById<SingleChoiceImageLayout>(ViewIds.id.choiceImageLayout)?.visibility = View.GONE
      }
      // reading preparation of a sub question
      4 -> {
        fragment.requireView().findViewById<TextView>(ViewIds.id.tvIntroduce).visibility = View.GONE
        fragment.requireView().findViewById<TextView>(ViewIds.id.tvGuide).visibility = View.GONE
        // For status 4 the fragment sets filePath from getDiUri(), so this plays that sound and
        // not the question audio.
        fragment.lingoAudioPlayer.play(Uri.parse(now.filePath))
        fragment.startFadeInAnimator()
        if (extra is QuestionBean) {
          // Only parts[0] is shown; the !! calls throw when content or parts is null, which
          // checkValidQuestion checks up front.
          val part = extra.content!!.parts!![0]
          // Any type other than "pictureOptionsPart" goes to the text layout, where a null
          // textOptionsPart or options list makes the !! throw.
          if(part.type == "pictureOptionsPart"){
            fragment.view?.findViewById<SingleChoiceTextLayout>(ViewIds.id.choiceTextLayout)?.visibility = View.GONE
            fragment.view?.findViewById<SingleChoiceImageLayout>(ViewIds.id.choiceImageLayout)?.visibility = View.VISIBLE
            // Each option's picture id is turned into a local path before display; the lambda runs
            // with the picked value.
            fragment.requireView().findViewById<SingleChoiceImageLayout>(ViewIds.id.choiceImageLayout).show(part.indexInAssignment,part.pictureOptionsPart?.ask?.text!!,part.pictureOptionsPart.options.map {
              fragment.getPicturePath(it.pictureId)
            }){
              // Each pick sends a one-element array for this part, keyed by the sub question's id.
              fragment.assemblePartAnswers(extra.id, arrayOf(PartAnswerRealm(part.id, OptionAnswerRealm(it))),false)
            }
          }else{
            fragment.view?.findViewById<SingleChoiceImageLayout>(ViewIds.id.choiceImageLayout)?.visibility = View.GONE
            fragment.view?.findViewById<SingleChoiceTextLayout>(ViewIds.id.choiceTextLayout)?.visibility = View.VISIBLE
            fragment.requireView().findViewById<SingleChoiceTextLayout>(ViewIds.id.choiceTextLayout).show(part.indexInAssignment,part.textOptionsPart?.ask?.text!!,part.textOptionsPart.options!!.map {
              it.text
            }){
              fragment.assemblePartAnswers(extra.id, arrayOf(PartAnswerRealm(part.id, OptionAnswerRealm(it))),false)
            }
          }
        }
      }

    }
  }
}
