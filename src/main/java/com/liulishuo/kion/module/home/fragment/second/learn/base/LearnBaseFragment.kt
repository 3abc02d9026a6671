package com.liulishuo.kion.module.home.fragment.second.learn.base

import android.os.Bundle
import androidx.annotation.CallSuper
import com.liulishuo.kion.base.fragment.DisposableFragment
import com.liulishuo.kion.data.server.booster.ShsebpSummaryResp
import com.liulishuo.kion.module.home.fragment.second.HomeSecondTabFragment

abstract class LearnBaseFragment : DisposableFragment() {

    var summary: ShsebpSummaryResp? = null
        private set

    var homeFragment: HomeSecondTabFragment? = null
        private set

    /**
     * Sets summary and host tab together. Until this runs both are null, so subclasses null-check
     * summary in initView.
     */
    fun bindSummary(shsebpSummaryResp: ShsebpSummaryResp, homeSecondTabFragment: HomeSecondTabFragment) {
        this.summary = shsebpSummaryResp
        this.homeFragment = homeSecondTabFragment
    }

    @CallSuper
    open fun updateSummary(shsebpSummaryResp: ShsebpSummaryResp) {
        this.summary = shsebpSummaryResp
    }

    open fun onSelected() {
    }

    open fun onDeselected() {
    }

    @CallSuper
    protected override fun initArguments(bundle: Bundle) {
    }

    @CallSuper
    protected override fun initView(savedInstanceState: Bundle?) {
    }
}
