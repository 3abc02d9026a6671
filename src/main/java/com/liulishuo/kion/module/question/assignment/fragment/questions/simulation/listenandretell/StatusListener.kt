/*
 * Maps each step change of the answer status view to what the listen-and-retell screen shows. On
 * every change it first calls the fragment's back-press handling, then branches on the new flow's
 * status. Status 3 is a guide step, where extra 1–4 chooses the guide text and whether the content
 * layout is hidden or shown. Status 4 is a reading pause that shows the intro text only when extra
 * is 1. Other statuses leave the views as they were.
 */
package com.liulishuo.kion.module.question.assignment.fragment.questions.simulation.listenandretell

import android.view.View
import com.liulishuo.kion.customview.EAudioAnswerStatusView
import com.liulishuo.kion.data.local.assignment.guide.GuideEnum
import kotlinx.android.synthetic.main.fragment_guang_zhou_xin_xi_zhuan_shu_v2.*

class StatusListener(private val fragment: ListenRetellFragment) : EAudioAnswerStatusView.StatusCallBack {

    override fun onFlowChanged(oldFlow: EAudioAnswerStatusView.StatusFlow?, newFlow: EAudioAnswerStatusView.StatusFlow?) {
        val extra = newFlow?.extra
        fragment.handleBackPress()

        // A null new flow matches neither branch, so nothing changes.
        when (newFlow?.status) {
            3 -> {
                fragment.tvIllustrate.visibility = View.GONE
                fragment.tvGuide.visibility = View.GONE
                fragment.tvContentTips.visibility = View.GONE
                fragment.startFadeInAnimator()
                if (extra is Int && extra == 1) {
                    fragment.scaleImageFrameLayout.visibility = View.GONE
                    fragment.tvIllustrate.visibility = View.VISIBLE
                    fragment.tvIllustrate.text = GuideEnum.ListenAndRetellFirst.guideTips
                } else if (extra is Int && extra == 2) {
                    fragment.scaleImageFrameLayout.visibility = View.GONE
                    fragment.tvGuide.visibility = View.VISIBLE
                    fragment.tvGuide.text = GuideEnum.ListenAndRetellSecond.guideTips
                } else if (extra is Int && extra == 3) {
                    fragment.tvGuide.visibility = View.VISIBLE
                    fragment.tvGuide.text = GuideEnum.ListenAndRetellThird.guideTips
                    fragment.showFormattedContent()
                } else if (extra is Int && extra == 4) {
                    fragment.tvGuide.visibility = View.VISIBLE
                    fragment.tvGuide.text = GuideEnum.ListenAndRetellFourth.guideTips
                }
            }

            4 -> {
                fragment.startFadeInAnimator()
                fragment.tvIllustrate.visibility = View.GONE
                fragment.tvGuide.visibility = View.GONE
                fragment.tvContentTips.visibility = View.GONE
                if (extra == 1) {
                    fragment.tvContentTips.visibility = View.VISIBLE
                    fragment.tvContentTips.text = fragment.questionVo.introText
                }
            }
        }
    }
}
