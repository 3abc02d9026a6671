/*
 * Applies a paper-list response to the activity as an RxJava Consumer. An initial load fills the
 * pager, jumps without animation to the last uncompleted paper, and sets the titles, the tip and
 * the page total. A later load refills the pager and calls renderUI only when the response differs
 * from the stored one, which is then replaced.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.paper.paperlist

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2

import com.liulishuo.kion.R
import com.liulishuo.kion.data.server.booster.BoosterPaperListResp
import com.liulishuo.kion.module.question.booster.ui.adapter.BoosterPaperAdapter

import io.reactivex.functions.Consumer

import kotlin.math.min

internal class PaperListResultConsumer(
        private val activity: BoosterPaperListActivity,
        private val initialLoad: Boolean
) : Consumer<BoosterPaperListResp> {

    override fun accept(resp: BoosterPaperListResp) {
        if (initialLoad) {
            // index of the last uncompleted paper, 0 if there is none
            var i = 0
            resp.items.forEachIndexed { index, item ->
                if (item.status == BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_UNCOMPLETED) {
                    i = index
                }
            }
            activity.findViewById<AppCompatTextView>(R.id.tvPaperTip).visibility = View.VISIBLE
            // Clamps the index to the last page; for example, five papers whose last uncompleted
            // one is at index 3 open on page 3.
            val currentPage = min(i, resp.items.size - 1)
            val viewPager2 = activity.findViewById<ViewPager2>(R.id.viewPager2)
            (viewPager2.adapter as BoosterPaperAdapter).setItems(resp.items)
            viewPager2.setCurrentItem(currentPage, false)
            activity.titleList = resp.items.map { it.name }
            activity.findViewById<AppCompatTextView>(R.id.tvTotalPage).text = "/${resp.items.size}"
            activity.doOnPageSelected(currentPage)
        } else {
            (activity.findViewById<ViewPager2>(R.id.viewPager2).adapter as BoosterPaperAdapter).setItems(resp.items)
            // Compared with equals, so a reload that returns the same data refreshes the adapter
            // but skips renderUI.
            if (activity.boosterPaperListResp != resp) {
                activity.renderUI(activity.boosterPaperListResp, resp)
            }
        }
        // Stored after rendering so renderUI above still receives the previous response as its
        // first argument.
        activity.boosterPaperListResp = resp
    }
}
