/*
 * Reacts to each step change in the dialogue fragment's EAudioAnswerStatusView by switching on the
 * status code that buildItemList gave the step. Guide steps (3) pick a guide text by their Int
 * extra, and for extras 3 to 5 they load sub-question 0, 1 or 2. Reading steps (4) only hide the
 * texts. Audio steps (5) show a part's prompt only when the extra is a QuestionPartBean. The
 * previous step and any other code are ignored. Views are reached through synthetic properties on
 * the fragment, and private methods through its companion helpers.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.dialogueselect

import android.view.View
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import com.liulishuo.kion.data.server.assignment.question.QuestionPartBean
import kotlinx.android.synthetic.main.fragment_dialogue_select_open_questions_v2.*

class DialogueStatusListener(private val fragment: DialogueSelectOpenQuestionsFragment) :
    EAudioAnswerStatusView.StatusCallBack {
    override fun onFlowChanged(
        previous: EAudioAnswerStatusView.StatusFlow?,
        current: EAudioAnswerStatusView.StatusFlow?
    ) {
        // A null current matches no branch, so nothing changes.
        when (current?.status) {
            3 -> {//播放引导语
                // Both texts are hidden first, so only the one chosen below ends up visible.
                fragment.tvIllustrate.visibility = View.GONE
                fragment.tvGuide.visibility = View.GONE
                fragment.startFadeInAnimator()
                // A non-Int extra leaves only the hidden texts and the fade-in.
                when (val extra = current?.extra) {
                    is Int -> {
                        if (extra == 1) {
                            fragment.tvIllustrate.visibility = View.VISIBLE
                            fragment.tvIllustrate.text =
                                GuideEnum.DialogueSelectOpenQuestionsFirst.guideTips
                            // Only the first guide hides the info panel; later guides replace its
                            // content by loading a sub-question.
                            fragment.listenAndAnswerInfoFrameLayout?.visibility = View.GONE
                        } else if (extra == 2) {
                            fragment.tvGuide.visibility = View.VISIBLE
                            fragment.tvGuide.text =
                                GuideEnum.DialogueSelectOpenQuestionsSecond.guideTips
                        } else if (extra == 3) {
                            fragment.tvGuide.visibility = View.VISIBLE
                            fragment.tvGuide.text =
                                GuideEnum.DialogueSelectOpenQuestionsThird.guideTips
                            // Shows sub-question 0's first two prompts together.
                            DialogueSelectOpenQuestionsFragment.loadSubQuestionAt(fragment, 0)
                        } else if (extra == 4) {
                            fragment.tvGuide.visibility = View.VISIBLE
                            fragment.tvGuide.text =
                                GuideEnum.DialogueSelectOpenQuestionsFourth.guideTips
                            DialogueSelectOpenQuestionsFragment.loadSubQuestionAt(fragment, 1)
                        } else if (extra == 5) {
                            fragment.tvGuide.visibility = View.VISIBLE
                            fragment.tvGuide.text =
                                GuideEnum.DialogueSelectOpenQuestionsFifth.guideTips
                            DialogueSelectOpenQuestionsFragment.loadSubQuestionAt(fragment, 2)
                        }
                    }
                }
            }
            4 -> {//阅题准备中
                fragment.tvIllustrate.visibility = View.GONE
                fragment.tvGuide.visibility = View.GONE
                fragment.startFadeInAnimator()
            }
            5 -> {//播放原声中
                fragment.tvIllustrate.visibility = View.GONE
                fragment.tvGuide.visibility = View.GONE
                // Sub-question audio steps carry an empty-string extra and skip this branch; each
                // part's audio step carries its part and switches the panel to that part alone.
                when (val extra = current?.extra) {
                    is QuestionPartBean -> {
                        fragment.startFadeInAnimator()
                        DialogueSelectOpenQuestionsFragment.showPartInfoFrom(fragment, extra)
                    }
                }
            }
        }
    }
}
