/*
 * Shows the booster listening category list: a view model request fills a list adapter, and the
 * activity adds up how many question packages are completed across categories. That total, or an
 * OK result from the category level screen, decides whether the category list guide dialog appears
 * when a result comes back. Scroll, layout and click behaviour is handed to separate listener
 * classes that get this activity, and two LiveEventBus events are observed for as long as the
 * activity's lifecycle runs.
 */
package com.liulishuo.kion.module.question.booster.ui.activity.bank.listening

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.activity.BaseActivity
import com.liulishuo.kion.base.baseui.toolbar.ToolbarLayout
import com.liulishuo.kion.base.utils.ums.constant.UmsPage
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.customview.DividerView
import com.liulishuo.kion.customview.countdowncircleprogress.CountDownCircleProgressView
import com.liulishuo.kion.data.server.booster.BankListenCategoryResp
import com.liulishuo.kion.module.question.booster.viewmodel.BoosterViewModel
import com.liulishuo.kion.util.StringFormatUtil
import com.liulishuo.kion.util.dialog.BoosterGuideDialogHelper
import com.liulishuo.kion.util.eventbus.LiveEvent
import com.liulishuo.kion.util.session.UserSession
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class BoosterBankListeningCategoryActivity : BaseActivity() {
    /**
     * Internal so that loadData and the external listener classes reach the same adapter instance
     * that the RecyclerView shows.
     */
    internal val categoryAdapter = BankListenCategoryAdapter()
    /**
     * The viewModels delegate creates the view model lazily on first use and scopes it to this
     * activity, so it survives configuration changes.
     */
    val boosterViewModel: BoosterViewModel by viewModels()
    /**
     * Sum of completedQuestionPkgCount over the last loaded categories; onActivityResult reads it
     * to decide whether to show the guide.
     */
    private var totalCompletedPkgs: Int = 0

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BoosterBankListeningCategoryActivity::class.java))
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_booster_bank_listen_category

    override fun initToolbar(toolbarLayout: ToolbarLayout) {
        toolbarLayout.showNavWhiteIcon()
        toolbarLayout.setBackgroundTransparent()
    }

    override fun parseIntent(intent: Intent, savedInstanceState: Bundle?) {
        // The exam city code goes into the page's tracking params; the safe call passes a null
        // value when no exam city is stored.
        addUmsParams("city_code" to UserSession.findExamCity()?.cityCode)
    }

    override fun umsInitPage(): UmsPage? {
        return UmsPage.PAGE_BOOSTER_LISTEN_CATEGORY
    }

    override fun initData() {
        loadData()
    }

    override fun initLiveEventBus() {
        // Both observers are tied to this activity as lifecycle owner, so events are only
        // delivered while it is active and observation ends on destroy.
        LiveEventBus.get(LiveEvent.ShowBoosterUnlockCategoryListGuide.key, LiveEvent.ShowBoosterUnlockCategoryListGuide::class.java).observe(this, BoosterBankListeningDialogObserver(this))
        LiveEventBus.get(LiveEvent.BoosterListeningAnswered.key, LiveEvent.BoosterListeningAnswered::class.java).observe(this, BoosterBankListeningRefreshObserver(this))
    }

    /**
     * Internal because it can be called from outside this class as well as from initData, so each
     * call must fully replace the earlier state.
     */
    internal fun loadData() {
        boosterViewModel.getBankListenCategory {
            // The list is made visible only once data has arrived.
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            categoryAdapter.setNewData(it.categories)
            // Reset before summing so a reload does not add onto the old total; for example,
            // categories with 2 and 3 completed packages give 5, not 5 plus the earlier count.
            totalCompletedPkgs = 0
            it.categories.forEach { categoryResp ->
                totalCompletedPkgs += categoryResp.completedQuestionPkgCount
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The scroll listener gets a 125dp limit converted to pixels for the current screen
        // density.
        findViewById<NestedScrollView>(R.id.nestedScrollView).viewTreeObserver.addOnGlobalLayoutListener(BoosterBankListeningScrollToTopListener(this))
        val maxShowScrollY = dpToPx(125F)
        findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(BoosterBankListeningCategoryScrollListener(this, maxShowScrollY))

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setBackgroundColor(0xFF7863E2.toInt())
        findViewById<AppCompatTextView>(R.id.tvTitle).text = "听力专场"
        findViewById<AppCompatTextView>(R.id.tvTitleTips).text = "剖析中考听力能力要求及高频考点，逐个击破！"
        findViewById<RecyclerView>(R.id.recyclerView).adapter = categoryAdapter
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // Nested scrolling is turned off so the NestedScrollView alone does the scrolling, with
        // the list laid out inside it.
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        categoryAdapter.setOnItemClickListener(BoosterBankListeningCategoryClickListener(this))
    }

    @SuppressLint("SetTextI18n")
    class BankListenCategoryAdapter :
            BaseQuickAdapter<BankListenCategoryResp.CategoryResp, BankListenCategoryAdapter.ViewHolder>(R.layout.item_bank_listen_category) {

        override fun convert(helper: ViewHolder, resp: BankListenCategoryResp.CategoryResp?) {
            if (resp == null) return
            // The first row hides its top divider and the last row hides its bottom divider, so a
            // single row hides both.
            if (helper.adapterPosition == 0) {
                helper.dividerViewTop.visibility = View.GONE
            } else {
                helper.dividerViewTop.visibility = View.VISIBLE
            }
            if (helper.adapterPosition == itemCount - 1) {
                helper.dividerViewBottom.visibility = View.GONE
            } else {
                helper.dividerViewBottom.visibility = View.VISIBLE
            }
            helper.tvListenTitle.text = resp.title
            val totalHours = StringFormatUtil.formatHours(resp.estimatedTimeInSecond)
            // The formatted hours string is parsed to choose the unit: "1.5" gives "hours", while
            // "1" or "0.5" give "hour".
            val format = if (totalHours.toDouble() > 1) {
                "hours"
            } else {
                "hour"
            }
            helper.tvTotalTime.text = totalHours + " " + format

            helper.tvTips.text = resp.description
            // The progress is scaled by 100 for the circle view, so 0.4 shows as 40.
            helper.circleProgressView.progress = resp.progress * 100
            // The finished icon shows only when progress reaches 1 or more.
            helper.ivFinished.visibility = if (resp.progress >= 1) View.VISIBLE else View.GONE
        }

        class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val dividerViewTop: DividerView = itemView.findViewById(R.id.dividerViewTop)
            val dividerViewBottom: DividerView = itemView.findViewById(R.id.dividerViewBottom)
            val tvListenTitle: AppCompatTextView = itemView.findViewById(R.id.tvListenTitle)
            val tvTotalTime: AppCompatTextView = itemView.findViewById(R.id.tvTotalTime)
            val circleProgressView: CountDownCircleProgressView = itemView.findViewById(R.id.circleProgressView)
            val ivFinished: AppCompatImageView = itemView.findViewById(R.id.ivFinished)
            val tvTips: AppCompatTextView = itemView.findViewById(R.id.tvTips)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The guide appears if any package is already completed, or if the level screen returned
        // with its request code and RESULT_OK.
        if (totalCompletedPkgs > 0 || (requestCode == BoosterBankListeningCategoryLevelActivity.REQUEST_CODE && resultCode == RESULT_OK)) {
            BoosterGuideDialogHelper.showCategoryListGuide(this)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
