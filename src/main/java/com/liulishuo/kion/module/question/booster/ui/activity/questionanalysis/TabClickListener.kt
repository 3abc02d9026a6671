/*
 * On a tap, gets viewPager2 through the adapter's activity, moves it to this tab's index, and
 * reports the click to ViewClickReporter.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.questionanalysis

import android.view.View
import com.liulishuo.thanos.user.behavior.ViewClickReporter
import kotlinx.android.synthetic.main.activity_question_analysic.*

class TabClickListener(private val adapter: TitleNavigatorAdapter, private val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val viewPager2 = adapter.activity.viewPager2
        viewPager2.setCurrentItem(index)
        ViewClickReporter.reportClick(view)
    }

}
