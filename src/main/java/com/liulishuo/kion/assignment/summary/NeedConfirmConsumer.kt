/*
 * Runs the given block only when the upgrade check reports needConfirm as true; a null response or
 * false does nothing.
 */
package com.liulishuo.kion.assignment.summary

import com.liulishuo.kion.data.server.home.GradeUpgradeCheckResp
import io.reactivex.functions.Consumer

class NeedConfirmConsumer(private val onSucceedBlock: () -> Unit) : Consumer<GradeUpgradeCheckResp> {
    override fun accept(t: GradeUpgradeCheckResp?) {
        if (t?.needConfirm == true) {
            onSucceedBlock()
        }
    }
}
