/*
 * Shows a student's booster papers as cover pages in a ViewPager2, keyed by the id passed to
 * start(). initData runs the first load, and each submitted-assignment event on LiveEventBus runs
 * a reload. Both go through loadData to PaperListResultConsumer on the main thread. Page changes
 * update the counter and title from titleList. When a reload shows that the current paper has just
 * become completed, renderUI posts ScrollToNextPageTask on the handler after a short delay, except
 * on the last page.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.paper.paperlist

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.data.server.booster.BoosterPaperListResp
import com.liulishuo.kion.module.question.booster.ui.adapter.BoosterPaperAdapter
import com.liulishuo.kion.network.service.BoosterService
import com.liulishuo.kion.util.eventbus.LiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_booster_paper_list.*

class BoosterPaperListActivity : BaseActivity() {

    companion object {

        private const val STUDENT_SHSEBP_ID = "studentShsebpId"

        fun start(context: Context, studentShsebpId: String) {
            Intent(context, BoosterPaperListActivity::class.java).run {
                putExtra(STUDENT_SHSEBP_ID, studentShsebpId)
                context.startActivity(this)
            }
        }
    }

    private lateinit var studentShsebpId: String

    internal lateinit var boosterPaperListResp: BoosterPaperListResp

    override val layoutResId: Int
        get() = R.layout.activity_booster_paper_list


    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavIcon()
        toolbarLayout.setCustomBackground(
                ContextCompat.getColor(
                        toolbarLayout.context,
                        R.color.colorWindowBackground
                )
        )
    }

    override fun parseIntent(intent: Intent, bundle: Bundle?) {
        super.parseIntent(intent, bundle)
        studentShsebpId = intent.getStringExtra(STUDENT_SHSEBP_ID)

    }

    // Indexed by page position. It starts empty, so doOnPageSelected shows a null title for any
    // position the list does not yet cover.
    internal var titleList: List<String> = emptyList()

    @SuppressLint("SetTextI18n")
    internal fun loadData(init: Boolean) {
        // The init flag lets PaperListResultConsumer tell the first load apart from event-driven
        // reloads. The subscription is added to compositeDisposable().
        val disposable = BoosterService.getBoosterPaperList(studentShsebpId = studentShsebpId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PaperListResultConsumer(activity = this, initialLoad = init))
        compositeDisposable().add(disposable)

    }

    internal fun doOnPageSelected(position: Int) {
        // Positions are zero-based, so the first page shows as 1.
        tvCurrentPage.text = "${position + 1}"
        tvPaperTitle.text = titleList.getOrNull(position)
    }

    override fun initData() {
        loadData(true)
    }

    override fun initLiveEventBus() {
        LiveEventBus.get(
                LiveEvent.BoosterPaperSubmittedAssignment.key,
                LiveEvent.BoosterPaperSubmittedAssignment::class.java
        ).observe(this, ReloadOnEventObserver(activity = this))
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewPager2.run {
            clipToPadding = false
            clipChildren = false

            // Turning clipping off and keeping three pages laid out on each side lets neighbouring
            // covers draw beside the current one, where the page transformer scales and shifts
            // them.
            offscreenPageLimit = 3

            adapter = BoosterPaperAdapter()
        }

        val paperCoverPageMargin =
                resources.getDimensionPixelOffset(R.dimen.paperCoverPageMargin)
        val paperCoverOffset =
                resources.getDimensionPixelOffset(R.dimen.paperCoverOffset)

        viewPager2.setPageTransformer(
                PaperCoverPageTransformer(
                        offset = paperCoverOffset,
                        margin = paperCoverPageMargin
                )
        )

        viewPager2.registerOnPageChangeCallback(PageSelectedCallback(activity = this))
    }

    // Holds the delayed page-advance task. onPause removes every pending callback, so an advance
    // that has not yet run is dropped when the screen pauses.
    internal val handler = Handler()

    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }

    // Compares the old and new lists at the current page. Example: on page 2 of 5, currentItem is
    // 1 and nextPage is 2, which is not 5. If item 1 went from uncompleted to completed, the pager
    // advances after 300 ms. On page 5, nextPage equals the item count, so nothing is scheduled.
    internal fun renderUI(
            oldResp: BoosterPaperListResp,
            newResp: BoosterPaperListResp
    ) {
        val nextPage = viewPager2.currentItem + 1
        if ((viewPager2.adapter == null) || (nextPage != viewPager2.adapter!!.itemCount)) {
            // 不是最后一页，且当前试卷刚由未完成变为已完成时，延迟切换到下一页
            if (oldResp.items[viewPager2.currentItem].status == BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_UNCOMPLETED &&
                    newResp.items[viewPager2.currentItem].status == BoosterPaperListResp.ItemResp.ItemStatus.MOCK_EXAM_ASSIGNMENT_STATUS_COMPLETED
            ) {
                // launchWhenResumed holds back the post until the activity is resumed, so the 300
                // ms delay starts only while the screen is in front.
                lifecycleScope.launchWhenResumed {
                    handler.postDelayed(
                            ScrollToNextPageTask(activity = this@BoosterPaperListActivity), 300L
                    )
                }

            }
        }
    }
}
