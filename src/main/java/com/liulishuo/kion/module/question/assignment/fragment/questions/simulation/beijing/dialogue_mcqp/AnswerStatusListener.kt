/*
 * Hides or shows the dialogue fragment's guide and illustration texts, its choice layouts and its
 * divider line as an EAudioAnswerStatusView reports status changes, and starts the fragment's
 * fade-in. Each view is looked up through requireView on every callback, so callbacks must only
 * arrive while the fragment has a view; otherwise requireView throws. Status 3 hides everything
 * first and then reveals one guide chosen by the GuideEnum in the flow's extra. The numbered
 * intros also ask the fragment to show a sub-question.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.beijing.dialogue_mcqp

import android.view.View
import android.widget.TextView
import com.liulishuo.kion.R
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.customview.question.SingleChoiceTextLayout
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean

/**
 * Keeps a strong reference to the fragment for as long as the status view holds this callback.
 */
class AnswerStatusListener(private val fragment: DialogueMcqpQuestionFragment) : EAudioAnswerStatusView.StatusCallBack {
    override fun onFlowChanged(oldFlow: EAudioAnswerStatusView.StatusFlow?, newFlow: EAudioAnswerStatusView.StatusFlow?) {

        // Null when newFlow is null, and then the status is null too.
        val extraData = newFlow?.extra
        // A null status, or any status other than 3, 4 or 5, matches no branch and changes
        // nothing.
        when (newFlow?.status) {
            // Status 4 hides only the two texts and leaves the choice layouts and the line as they
            // were.
            4 -> {
                fragment.requireView().findViewById<TextView>(R.id.tvIllustrate).visibility = View.GONE
                fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
                fragment.startFadeInAnimator()
            }
            3 -> {
                fragment.requireView().findViewById<TextView>(R.id.tvIllustrate).visibility = View.GONE
                fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
                // The choice layouts and the line use safe calls, so a layout without them is
                // tolerated. The two text views are accessed without a null check and must exist.
                fragment.requireView().findViewById<SingleChoiceTextLayout>(R.id.choiceTextLayout1)?.visibility = View.GONE
                fragment.requireView().findViewById<SingleChoiceTextLayout>(R.id.choiceTextLayout2)?.visibility = View.GONE
                fragment.requireView().findViewById<View>(R.id.line)?.visibility = View.GONE
                fragment.startFadeInAnimator()
                // Any extra that is not one of these GuideEnum values leaves every guide hidden
                // after the reset above.
                when (extraData) {
                    GuideEnum.BeiJingTingHouXuanZe -> {
                        fragment.requireView().findViewById<TextView>(R.id.tvIllustrate).visibility = View.VISIBLE
                    }
                    GuideEnum.BeiJingTingHouXuanZeIntro -> {
                        fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE
                        // The guide text comes from the matching enum's guideTips.
                        fragment.requireView().findViewById<TextView>(R.id.tvGuide).text = GuideEnum.BeiJingTingHouXuanZeIntro.guideTips
                    }
                    GuideEnum.BeiJingTingHouXuanZeIntro1 -> {
                        fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE
                        fragment.requireView().findViewById<TextView>(R.id.tvGuide).text = GuideEnum.BeiJingTingHouXuanZeIntro1.guideTips
                        // Intro1 to Intro4 map to sub-question indices 0 to 3. For example, Intro3
                        // calls showSubQuestion(2).
                        fragment.showSubQuestion(0)
                    }
                    GuideEnum.BeiJingTingHouXuanZeIntro2 -> {
                        fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE
                        fragment.requireView().findViewById<TextView>(R.id.tvGuide).text = GuideEnum.BeiJingTingHouXuanZeIntro2.guideTips
                        fragment.showSubQuestion(1)
                    }
                    GuideEnum.BeiJingTingHouXuanZeIntro3 -> {
                        fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE
                        fragment.requireView().findViewById<TextView>(R.id.tvGuide).text = GuideEnum.BeiJingTingHouXuanZeIntro3.guideTips
                        fragment.showSubQuestion(2)
                    }
                    GuideEnum.BeiJingTingHouXuanZeIntro4 -> {
                        fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.VISIBLE
                        fragment.requireView().findViewById<TextView>(R.id.tvGuide).text = GuideEnum.BeiJingTingHouXuanZeIntro4.guideTips
                        fragment.showSubQuestion(3)
                    }
                }
            }
            5 -> {
                fragment.requireView().findViewById<TextView>(R.id.tvIllustrate).visibility = View.GONE
                fragment.requireView().findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
                // Status 5 fades the content in only when extra carries a QuestionPartBean; any other extra
                // just hides the guides.
                if (extraData is QuestionPartBean) {
                    fragment.startFadeInAnimator()
                }
            }
        }
    }
}
