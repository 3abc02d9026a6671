/*
 * On load-more, asks the fragment's loader for the page after the current one with the same
 * status; page itself is not advanced here.
 */
package com.liulishuo.kion.module.home.fragment.first

import com.chad.library.adapter.base.BaseQuickAdapter

internal class HomeworkLoadMoreListener(
    private val fragment: MyHomeworkFragment
) : BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        fragment.apply {
            loader.load(
                page + 1,
                fragment.status
            )
        }
    }
}
