package com.liulishuo.kion.module.home.fragment.second.learn.base

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.kion.R
import com.liulishuo.kion.base.utils.ums.constant.UmsAction
import com.liulishuo.kion.base.view.clickWithTrigger
import com.liulishuo.kion.base.view.dpToPx
import com.liulishuo.kion.base.view.dpToPxInt
import com.liulishuo.kion.data.server.booster.ShsebpSummaryResp
import com.liulishuo.kion.module.home.adapter.PaperTestReportAdapter
import com.liulishuo.kion.module.question.booster.ui.activity.FreeTrainActivity
import com.liulishuo.kion.network.service.BoosterService
import com.liulishuo.kion.util.dialog.DialogUtil
import com.liulishuo.kion.util.recyclerview.decoration.LinearSpacingItemDecoration
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 没有购卡但是已经接受过测试
 */
abstract class NoPurchaseTestedFragment : BaseBoosterLearningStatusFragment() {
    /*
    * true 表示已经从服务器获取到数据，false表示没有数据
    * */
    internal var hasData = false
    val adapter = PaperTestReportAdapter()

    private fun showFreeTrain(summary: ShsebpSummaryResp) {
        if (summary.showFreeListen) {
            requireView().findViewById<CardView>(R.id.cardViewFreeTrain).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.cardViewFreeTrain).clickWithTrigger {
                FreeTrainActivity.start(_mActivity)
                trackAction(UmsAction.CLICK_FREE_TRAIN)
            }
        }
    }

    /**
     * Fetches the pretest report only when a summary is bound. Each call starts a new request,
     * which is tracked in disposables.
     */
    override fun bindListeners() {
        summary?.let {
            disposables.add(
                BoosterService.getPretestAssignmentReport(it.pretestAssignmentId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PretestReportConsumer(this))
            )
        }

    }

    /**
     * Fetches again on every selection until a report arrives. Only PretestReportConsumer sets
     * hasData.
     */
    override fun onSelected() {
        if (!hasData) {
            bindListeners()
        }
    }


    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The scroll distance in pixels over which the title bar fades in.
        val threshold = dpToPx(125F)

        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
            .setOnScrollChangeListener(ScrollColorListener(this, threshold))

        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(_mActivity)
            // The qualified this is needed because a plain adapter inside run means the
            // RecyclerView's own property.
            adapter = this@NoPurchaseTestedFragment.adapter
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            LinearSpacingItemDecoration.newBuilder()
                .spacing(16.dpToPxInt())
                .orientation(1)
                .includeEdge(true)
                .build()
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // The list sits inside the NestedScrollView, so nested scrolling is off and the outer view
        // does all scrolling.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setNestedScrollingEnabled(false)

        requireView().findViewById<View>(R.id.tvTitleTipsClick).clickWithTrigger {
            DialogUtil.showBoosterPaperTestLevelTipsDialog(_mActivity)
        }

        summary?.let { showFreeTrain(it) }
    }

    override fun updateSummary(shsebpSummaryResp: ShsebpSummaryResp) {
        super.updateSummary(shsebpSummaryResp)
        showFreeTrain(shsebpSummaryResp)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_booster_learning2_no_purchase_but_tested_v2
    }
}
