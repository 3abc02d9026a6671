/*
 * On pull-to-refresh, resets the fragment's page to 0 before loading page 0 again, so later
 * load-more requests count on from the first page.
 */
package com.liulishuo.kion.module.home.fragment.first

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class HomeworkRefreshListener(
    private val fragment: MyHomeworkFragment
) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.apply {
            page = 0
            loader.load(
                0,
                status
            )
        }
    }
}
