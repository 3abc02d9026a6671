/*
 * Retry handler for the class-list status layout. It shows the loading state, then asks
 * MyKlassListActivity to reload the classes.
 */
package com.liulishuo.kion.module.setting.activity

import com.liulishuo.kion.ViewIds
import com.liulishuo.kion.customview.statusview.MultiStatusLayout
import com.liulishuo.kion.customview.statusview.some.MultiStatusListener

internal class KlassRetryCallback(private val activity: MyKlassListActivity) : MultiStatusListener.SimpleMultiStatusListener() {
    override fun onRetry() {
        activity.findViewById<MultiStatusLayout>(ViewIds.multiStatusLayout).showLoading()
        MyKlassListActivity.reloadKlasses(activity)
    }
}
