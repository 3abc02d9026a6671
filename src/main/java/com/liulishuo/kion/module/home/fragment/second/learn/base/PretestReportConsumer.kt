/*
 * Receives the pretest report for the fragment: it marks the fragment as having data, then shows
 * the report's items in its adapter.
 */
package com.liulishuo.kion.module.home.fragment.second.learn.base

import com.liulishuo.kion.data.server.booster.PretestAssignmentReportResp
import io.reactivex.functions.Consumer

class PretestReportConsumer(private val fragment: NoPurchaseTestedFragment) :
    Consumer<PretestAssignmentReportResp> {

    override fun accept(resp: PretestAssignmentReportResp) {
        fragment.hasData = true
        fragment.adapter.setNewData(resp.items)
    }
}
