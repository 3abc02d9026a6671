/*
 * Turns root-view draws into page milestones: the first draw while didAppearTime is 0 records the
 * first frame. For pages that load data, one more draw after loading records the final frame.
 */
package com.liulishuo.thanos.performance

import com.liulishuo.thanos.performance.view.ThanosRootView

class RootViewDrawListener : ThanosRootView.DrawCallBack {
    override fun onDraw(view: ThanosRootView, host: Any) {
        // Hosts without a record are ignored.
        val pagePerformance = PagePerformCollection.pagePerformMap[host]
        if (pagePerformance != null) {
            if (0L == pagePerformance.didAppearTime) {
                // 第一次绘制的时候走这个方法
                PagePerformCollection.onFirstFrameDraw(host, view, pagePerformance)
            }
            // 如果页面是需要加载数据的，且数据加载完成以后才会多走一次
            else if (pagePerformance.needLoadData && pagePerformance.dataLoaded && pagePerformance.finishedDisplayTime == 0L) {
                PagePerformCollection.onFinalFrameDraw(host, view, pagePerformance)
            }
        }
    }

}
