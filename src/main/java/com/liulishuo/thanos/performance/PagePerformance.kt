/*
 * Mutable timing record for one page, where a zero timestamp means that milestone has not happened
 * yet. The draw listener fills it in, and toClientPagePerformance turns it into the reported
 * message.
 */
package com.liulishuo.thanos.performance

import thanos.ClientPagePerformance

data class PagePerformance(
    var pageId: String,
    var createTime: Long,
    var didAppearTime: Long = 0,
    var needLoadData: Boolean = false,
    // 是否已经完成数据加载
    var dataLoaded: Boolean = false,
    var finishedDisplayTime: Long = 0,
    var appOnBackground: Boolean = false
) {
    /**
     * needLoadData and dataLoaded are not copied; they only decide which draw completes the page.
     */
    fun toClientPagePerformance(): ClientPagePerformance {
        return ClientPagePerformance.Builder()
            .page_id(pageId)
            .page_create_timestamp_usec(createTime)
            .page_did_appear_timestamp_uesc(didAppearTime)
            .page_finished_display_timestamp_usec(finishedDisplayTime)
            .app_on_background(appOnBackground)
            .build()
    }

    override fun toString(): String {
        return "PagePerformBean(pageId=$pageId, createTime=$createTime, didAppearTime=$didAppearTime, needLoadData=$needLoadData, dataLoaded=$dataLoaded, finishedDisplayTime=$finishedDisplayTime, appOnBackground=$appOnBackground)"
    }


}
