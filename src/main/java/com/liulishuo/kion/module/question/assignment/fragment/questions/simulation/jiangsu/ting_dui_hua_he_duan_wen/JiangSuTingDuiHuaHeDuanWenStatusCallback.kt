/*
 * Reacts to status changes of the audio answer view by reconfiguring the fragment's intro text,
 * guide text, picture frame and choice list. Status 4 hides the intro and guide, plays the flow's
 * audio file and starts the fragment's fade-in. Status 3 treats the flow's extra as an index into
 * the question's sub-questions, picks the guide text and picture for that index, and rebuilds one
 * single-choice layout per part. Status 1 shows the intro and guide and hides the choices. Any
 * other status, including null, only triggers the image frame's back-press handling, and each
 * choice made is passed back through the fragment's assemblePartAnswers.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.jiangsu.ting_dui_hua_he_duan_wen

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.liulishuo.kion.R
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.question.ScaleImageFrameLayout
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.db.entity.OptionAnswerRealm
import com.liulishuo.kion.db.entity.PartAnswerRealm

class JiangSuTingDuiHuaHeDuanWenStatusCallback(
    private val fragment: JiangSuTingDuiHuaHeDuanWenFragment
) : EAudioAnswerStatusView.StatusCallBack {

    override fun onFlowChanged(prev: EAudioAnswerStatusView.StatusFlow?, current: EAudioAnswerStatusView.StatusFlow?) {
        // Runs on every flow change before the status is checked. The safe calls skip it when the
        // fragment has no view yet.
        fragment.view?.findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout)?.handleBackPress()
        val extra = current?.extra
        when (current?.status) {
            4 -> {
                fragment.requireView().findViewById<TextView>(R.id.tvIntroduce).visibility = View.GONE
                fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
                // Here current is non-null because the status matched 4, so the forced unwrap
                // holds.
                fragment.lingoAudioPlayer.play(Uri.parse(current!!.filePath))
                fragment.startFadeInAnimator()
            }
            3 -> {
                fragment.requireView().findViewById<TextView>(R.id.tvIntroduce).visibility = View.GONE
                fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE
                fragment.requireView().findViewById<LinearLayoutCompat>(R.id.rootChoiceTextLayout).visibility = View.VISIBLE
                // A non-Int extra returns after making the guide and choices visible. The guide
                // text and existing choice views are left unchanged.
                if (extra !is Int) return
                when (extra) {
                    0 -> fragment.requireView().findViewById<TextView>(R.id.tvGuide).text =
                        GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide1.guideTips
                    1 -> fragment.requireView().findViewById<TextView>(R.id.tvGuide).text =
                        GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide2.guideTips
                    2 -> fragment.requireView().findViewById<TextView>(R.id.tvGuide).text =
                        GuideEnum.JiangSuTingDuiHuaHeDuanWenGuide3.guideTips
                }
                // An out-of-range index gives null. The picture frame is then hidden, because
                // isNullOrEmpty is true for null, and no choices are added after the list is
                // cleared.
                val subQuestionBean = fragment.questionVo.subQuestions
                    .getOrNull(extra)
                if (subQuestionBean?.content?.audioTextPictureQuestion?.pictureId.isNullOrEmpty()) {
                    fragment.view?.findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout)?.visibility = View.GONE
                } else {
                    fragment.view?.findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout)?.visibility = View.VISIBLE
                    // The same picture path is passed as both arguments.
                    fragment.requireView().findViewById<ScaleImageFrameLayout>(R.id.scaleImageFrameLayout)
                        .showImageView(
                            fragment.getPicturePath(subQuestionBean?.content?.audioTextPictureQuestion?.pictureId),
                            fragment.getPicturePath(subQuestionBean?.content?.audioTextPictureQuestion?.pictureId)
                        )
                }

                fragment.requireView().findViewById<LinearLayoutCompat>(R.id.rootChoiceTextLayout).apply {
                    // Clears the choices from any earlier sub-question so that they don't pile up
                    // when status 3 repeats.
                    removeAllViews()
                    subQuestionBean?.content?.parts?.forEachIndexed { index, it ->
                        val singleChoiceTextLayout = SingleChoiceTextLayout(fragment.requireActivity()).apply {
                            // Numbers each part from a fixed start per sub-question, minus one.
                            // For example, extra 0 and part 0 gives 10, extra 1 and part 1 gives
                            // 13, and extra 2 and part 0 gives 15. Any other extra uses the part's
                            // own indexInAssignment.
                            val indexInAssignment = when (extra) {
                                0 -> (11 + index).minus(1)
                                1 -> (13 + index).minus(1)
                                2 -> (16 + index).minus(1)
                                else -> it.indexInAssignment
                            }

                            // A missing ask text becomes an empty string, and missing options
                            // become an empty list.
                            this.show(indexInAssignment,
                                it.textOptionsPart?.ask?.text ?: "",
                                it.textOptionsPart?.options?.map { it.text } ?: listOf()
                            ) { selectedIndex ->
                                fragment.assemblePartAnswers(
                                    subQuestionBean!!.id,
                                    arrayOf(
                                        PartAnswerRealm(
                                            partId = it.id,
                                            optionAnswer = OptionAnswerRealm(
                                                selectedIndex
                                            )
                                        )
                                    ),
                                    saveAll = false
                                )
                            }
                        }
                        val lp = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
                        // Only choices after the first get a 32dp top margin, so the first one
                        // sits flush at the top.
                        if (index != 0) lp.setMargins(0, dpToPx(32), 0, 0)
                        addView(singleChoiceTextLayout, lp)
                    }
                }
            }
            // Status 1 does not touch the picture frame or the guide text.
            1 -> {
                fragment.requireView().findViewById<TextView>(R.id.tvIntroduce).visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE
                fragment.requireView().findViewById<LinearLayoutCompat>(R.id.rootChoiceTextLayout).visibility = View.GONE
            }
        }
    }

}
