/*
 * Chooses which booster learning page to show inside the tab, based on a summary fetched through
 * BoosterViewModel. loadData resolves a status from the summary's studentShsebpValid and
 * finishedPretest flags. When that status differs from lastStatusEnum, renderStatus swaps in a new
 * child page. Otherwise the same page is given the new summary. Reloads are triggered when the tab
 * opens or is switched to, in bindListeners, and by three event-bus events: user change, pretest
 * submission and practice submission. The last status, the last summary and the visible page are
 * kept in fields shared by these paths.
 */
package com.liulishuo.kion.module.home.fragment.second

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.liulishuo.kion.R
import com.liulishuo.kion.base.baseui.fragment.BaseFragment
import com.liulishuo.kion.data.server.booster.ShsebpSummaryResp
import com.liulishuo.kion.module.home.fragment.second.learn.BoosterLearningSetSailFragment
import com.liulishuo.kion.module.home.fragment.second.learn.BoosterNoPurchaseNoTestFragment
import com.liulishuo.kion.module.home.fragment.second.learn.BoosterNoPurchaseWithTestFragment
import com.liulishuo.kion.module.home.fragment.second.learn.BoosterPreTestFragment
import com.liulishuo.kion.module.home.fragment.second.learn.BoosterShareFragment
import com.liulishuo.kion.module.home.fragment.second.learn.base.BaseBoosterLearningStatusFragment
import com.liulishuo.kion.module.home.fragment.second.vo.BoosterLearningStatusEnum
import com.liulishuo.kion.module.question.booster.viewmodel.BoosterViewModel
import com.liulishuo.kion.util.eventbus.LiveEvent

/**
 * 首页第二个tab页面, here to manage which learning page should be rendered.
 */
class HomeSecondTabFragment : BaseFragment() {
    /**
     * Scoped to this fragment, so every reload path here shares one view model instance.
     */
    private val boosterViewModel by viewModels<BoosterViewModel>()

    /**
     * Starts as null, so the first loaded summary always differs from it and renders a page.
     */
    private var lastStatusEnum: BoosterLearningStatusEnum? = null
    /**
     * Set only by renderStatus and used to forward summaries and selection callbacks; it stays
     * null until the first render.
     */
    private var currentBoosterLearningFragment: BaseBoosterLearningStatusFragment? = null
    private var lastShsebpSummaryResp: ShsebpSummaryResp? = null

    override val layoutResId: Int
        get() = R.layout.fragment_home_second_tab

    override fun parseIntent(bundle: Bundle) {
        // NOP
    }

    override fun initView(savedInstanceState: Bundle?) {
        // NOP
    }

    override fun initLiveEventBus() {
        // 用户切换时
        LiveEventBus.get(LiveEvent.LoginUserProfileChanged.key, LiveEvent.LoginUserProfileChanged::class.java)
            .observe(this, Observer {
                // 刷新页面
                loadData(false)
                // The page is told it is deselected right after the reload is requested, before
                // the new summary arrives.
                currentBoosterLearningFragment?.onDeselected()
            })

        // 测试卷完成，刷新状态
        LiveEventBus.get(
            LiveEvent.PreTestBoosterPaperSubmittedAssignment.key,
            LiveEvent.PreTestBoosterPaperSubmittedAssignment::class.java
        ).observe(this, Observer {
            // The summary is loaded with the cache flag off here, and the status is resolved
            // inline rather than through loadData.
            boosterViewModel.loadShsebpSummary(false) { shsebpSummaryResp ->

                if (shsebpSummaryResp.finishedPretest && shsebpSummaryResp.studentShsebpValid) {
                    // Both flags true goes straight to the share page, whatever resolveStatus
                    // would return for that pair.
                    renderStatus(BoosterLearningStatusEnum.PurchasedAndTested, shsebpSummaryResp)
                } else {
                    val blse = BoosterLearningStatusEnum.resolveStatus(shsebpSummaryResp.studentShsebpValid, shsebpSummaryResp.finishedPretest)
                    renderStatus(blse, shsebpSummaryResp)
                }
            }
        })
        // 练习卷完成，刷新页面
        LiveEventBus.get(LiveEvent.BoosterPaperSubmittedAssignment.key, LiveEvent.BoosterPaperSubmittedAssignment::class.java)
            .observe(this, Observer {
                loadData(false)
            })
    }

    override fun initData() {
        // 页面打开，加载学习状况
        loadData(true)
    }

    /**
     * 切换到当前tab
     */
    fun onSwitchedCurrentTab() {
        loadData(true)
        // The page is told it is selected even while the reload started above is still pending.
        currentBoosterLearningFragment?.onSelected()
    }

    /** Its pages ask the tab to reload once the booster state on the server has changed (e.g. the pretest skipped). */
    override fun bindListeners() = loadData(false)

    private fun loadData(loadFirstFromCache: Boolean) {
        boosterViewModel.loadShsebpSummary(loadFirstFromCache) { shsebpSummaryResp ->
            val blse = BoosterLearningStatusEnum.resolveStatus(shsebpSummaryResp.studentShsebpValid, shsebpSummaryResp.finishedPretest)

            // Pages are rebuilt only on a status change, such as NoPurchaseNoTest to
            // PurchasedNoTest; the same status reuses the existing page.
            if (lastStatusEnum != blse) { //  状态有变化 a -> b，切换fragment
                lastStatusEnum = blse

                renderStatus(blse, shsebpSummaryResp)

            } else { // 刷新正在展示的fragment
                // Compared with equals, so an identical summary from cache and then from the
                // network causes no second update.
                if (lastShsebpSummaryResp != shsebpSummaryResp) {
                    lastShsebpSummaryResp = shsebpSummaryResp
                    // Waits until the current page is resumed before handing it the summary;
                    // nothing happens while no page exists.
                    currentBoosterLearningFragment?.lifecycleScope?.launchWhenResumed {
                        currentBoosterLearningFragment?.setSummary(shsebpSummaryResp)
                    }
                }
            }
        }
    }

    private fun renderStatus(
        boosterLearningStatusEnum: BoosterLearningStatusEnum,
        shsebpSummaryResp: ShsebpSummaryResp
    ) {
        // The when covers all five statuses, and each render builds a fresh page instance.
        val destFragment = when (boosterLearningStatusEnum) {
            BoosterLearningStatusEnum.NoPurchaseNoTest -> BoosterNoPurchaseNoTestFragment()
            BoosterLearningStatusEnum.NoPurchaseButTested -> BoosterNoPurchaseWithTestFragment()
            BoosterLearningStatusEnum.PurchasedNoTest -> BoosterPreTestFragment()
            BoosterLearningStatusEnum.PurchasedAndTested -> BoosterShareFragment()
            BoosterLearningStatusEnum.SetSail -> BoosterLearningSetSailFragment()
        }

        // The page gets the summary and this tab before it is placed into flContainer.
        destFragment.bindSummary(shsebpSummaryResp, this)
        replaceFragment(R.id.flContainer, destFragment)
        currentBoosterLearningFragment = destFragment
    }

    companion object {

        fun newInstance(): HomeSecondTabFragment {
            return HomeSecondTabFragment()
        }
    }
}
