/*
 * On retry, shows the loading state in the fragment's MultiStatusLayout, resets page to 0 and
 * reloads the first page; requireView throws if the fragment's view does not exist.
 */
package com.liulishuo.kion.module.home.fragment.first

import com.liulishuo.kion.R
import com.liulishuo.kion.customview.statusview.MultiStatusLayout
import com.liulishuo.kion.customview.statusview.some.MultiStatusListener

class RetryStatusListener(
    private val fragment: MyHomeworkFragment
) : MultiStatusListener.SimpleMultiStatusListener() {
    override fun onRetry() {
        fragment.apply {
            requireView().findViewById<MultiStatusLayout>(R.id.multiStatusLayout).showLoading()
            page = 0
            loader.load(
                0,
                fragment.status
            )
        }
    }
}
