/*
 * Base for the booster learning pages hosted in the second tab. The host passes the summary and
 * itself in bindSummary, and later summaries arrive through setSummary. Selection and profile
 * events come in as open hooks whose defaults do nothing.
 */
package com.liulishuo.kion.module.home.fragment.second.learn.base

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import com.liulishuo.kion.base.fragment.DisposableFragment
import com.liulishuo.kion.data.server.booster.ShsebpSummaryResp
import com.liulishuo.kion.module.home.fragment.second.HomeSecondTabFragment

abstract class BaseBoosterLearningStatusFragment : DisposableFragment() {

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

    /**
     * CallSuper so an override still stores the summary; homeFragment is left as it is.
     */
    @CallSuper
    open fun updateSummary(shsebpSummaryResp: ShsebpSummaryResp) {
        this.summary = shsebpSummaryResp
    }

    /** A new summary for the page on show. */
    fun setSummary(shsebpSummaryResp: ShsebpSummaryResp) {
        // Stores the summary before notifying, so onShsebpSummaryRespChanged also finds the new
        // value in the field.
        updateSummary(shsebpSummaryResp)
        onShsebpSummaryRespChanged(shsebpSummaryResp)
    }

    open fun onShsebpSummaryRespChanged(shsebpSummaryResp: ShsebpSummaryResp) {
    }

    /**
     * By default, being selected counts as a tab click.
     */
    open fun onSelected() {
        onClickedTab()
    }

    open fun onClickedTab() {
    }

    open fun onLoginUserProfileChanged() {
    }

    /** Loads the page's own data once its view is set up. */
    open fun initData() {
    }

    override fun bindListeners() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a page whose view is recreated loads its data again.
        initData()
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
