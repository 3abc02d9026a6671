/*
 * A singleton gathers page-load metrics for a WebView into one shared protobuf builder and sends
 * one message per navigation. markInitStarted and markInitFinished stamp init times.
 * onNavigationStart re-reads the feature gate, resets the per-navigation flags and records the
 * request time and first URL. markContentArriving, setWebViewKernelDescription, the two
 * resource-caching methods and onError then add to the same builder. onPageFinished parses the
 * JSON produced by PERFORMANCE_SCRIPT, appends resource, paint and timing metrics, encodes and
 * sends the record, and swaps in a fresh builder. onNavigationStart must come before
 * onPageFinished, since a send needs the originalUrl it stores to be a valid URL.
 */
package com.liulishuo.thanos.webview

import android.webkit.URLUtil
import com.liulishuo.lingoweb.cache.ManifestManager
import com.liulishuo.thanossdk.api.ThanosApiManager
import com.liulishuo.thanossdk.intercept.ResultCallback
import com.liulishuo.thanossdk.utils.FeatureGate
import com.liulishuo.thanossdk.utils.NetworkUtils
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import com.liulishuo.thanossdk.utils.TimeUtils
import okio.ByteString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import thanos.Thanos
import thanos.WebViewPagePerformance
import thanos.WebViewPerformancePaintMetrics
import thanos.WebViewPerformanceResourceMetrics
import thanos.WebViewPerformanceResourceMetrics.ResourceFromType
import thanos.WebViewPerformanceTimingMetrics

object WebViewPerformanceHandler : ResultCallback {
    /**
     * When the page supports the needed performance APIs, the script yields a JSON string of a
     * three-element array: resource entries, paint entries and the timing object. onPageFinished
     * reads them by index 0, 1 and 2 in that order.
     */
    const val PERFORMANCE_SCRIPT = "if(window.performance && window.performance.timing && window.performance.getEntriesByType){" +
            "JSON.stringify([window.performance.getEntriesByType('resource'),window.performance.getEntriesByType('paint'), window.performance.timing])}"
    const val TAG = "WebViewPerformanceHandler"

    /**
     * This builder is shared by every method below and is replaced only after a successful send in
     * onPageFinished.
     */
    private var pagePerformanceBuilder = createPagePerformanceBuilder()

    /**
     * pagePerformanceBuilder.originalUrl 只记录每次上报之后第一次导航的 url
     */
    private var isOriginalUrlPending = true

    /**
     * These map a resource URL to where it was loaded from. buildResourceMetrics picks one map by
     * kernel description, and onPageFinished clears both only on the send path.
     */
    private val defaultResourceTypes = HashMap<String, ResourceFromType?>()
    private val x5ResourceTypes = HashMap<String, ResourceFromType?>()

    // 确保一个请求只上报一次
    private var canSendMessage = true

    /**
     * initStarted is set by markInitStarted, copied into has_init at navigation start and cleared
     * at page finish. So only the first navigation after an init reports has_init true.
     */
    private var initStarted = false
    /**
     * This limits the content-arrival stamp to the first call per navigation; onNavigationStart
     * clears it.
     */
    private var contentArrivalRecorded = false
    /**
     * This keeps the foreground listener registration to a single call for the object's lifetime.
     */
    private var initListenerRegistered = false

    /**
     * The gate is read once when the object loads and again on every onNavigationStart; the other
     * gated methods use this cached value. The init marks and onResult do not check it.
     */
    private var isWebViewPerformanceEnabled = FeatureGate.isWebViewPagePerformanceAllowed()

    /**
     * 采集 Webview 的网络信息
     */
    private fun fillNetworkInfo() {
        pagePerformanceBuilder.apply {
            network_state = NetworkUtils.getWebViewNetworkState()
            network_operator = NetworkUtils.getNetworkOperatorName()
            radio_access_technology = NetworkUtils.getNetworkGeneration()
        }
    }

    /**
     * 反转义
     */
    private fun unescapeJsonString(escaped: String?): String? {

        // This drops the first and last characters, expected to be the quotes around a string
        // literal, and then removes every backslash. For example "[{\"a\":1}]" becomes [{"a":1}].
        // A non-null input needs at least two characters for substring to succeed.
        var stringWithoutFirstLast = escaped?.let {
            it.substring(
                1,
                it.length - 1
            )
        }

        stringWithoutFirstLast = stringWithoutFirstLast?.replace("\\", "")

        return stringWithoutFirstLast
    }

    /**
     * 解析 JSONArray
     */
    private fun parseJsonArray(jsonArrayStr: String?): JSONArray? {
        return try {
            // Only JSONException is caught; a parse failure is logged and gives null, and
            // onPageFinished then skips all three metric groups.
            return JSONArray(unescapeJsonString(jsonArrayStr))
        } catch (e: JSONException) {
            ThanosSelfLog.logError(TAG) { e.message }
            null
        }
    }

    /**
     * 打印 data
     */
    private fun logPerformance(performance: WebViewPagePerformance) {
        ThanosSelfLog.logVerbose(TAG) {
            var message = ""
            message += "originalUrl = ${performance.originalUrl}" + "\n"
            message += "redirectUrl = ${performance.redirectUrl}" + "\n"
            message += "has_init = ${performance.has_init}" + "\n"
            message += "app_on_background：${performance.app_on_background} " + "\n"
            message += "init_timestamp_usec = ${performance.init_timestamp_usec}" + "\n"
            message += "init_finished_timestamp_usec = ${performance.init_finished_timestamp_usec}" + "\n"
            message += "navigation_request_timestamp_usec = ${performance.navigation_request_timestamp_usec}" + "\n"
            message += "content_arriving_main_frame_timestamp_usec = ${performance.content_arriving_main_frame_timestamp_usec}" + "\n"
            message += "navigation_complete_timestamp_usec = ${performance.navigation_complete_timestamp_usec}" + "\n"
            message += "is_finished_load = ${performance.is_finished_load}" + "\n"
            message += "error_code = ${performance.error_code}" + "\n"
            message += "error_description = ${performance.error_description}" + "\n"
            message += "network_state = ${performance.network_state}" + "\n"
            message += "network_operator = ${performance.network_operator}" + "\n"
            message += "radio_access_technology = ${performance.radio_access_technology}" + "\n"
            message += "webview_kernel_description = ${performance.webview_kernel_description}" + "\n"
            message
        }
    }

    /**
     * 发送埋点
     */
    private fun sendPerformance(protoBytes: ByteString) {
        // The API passes in the common property; the encoded page record is wrapped in a Thanos
        // envelope tagged with this message name.
        ThanosApiManager.getApi().sendMessage {
            Thanos.Builder().common_property(it)
                .message_name("WebViewPagePerformance")
                .message_bytes(protoBytes)
                .build()
                .encode()
        }
    }

    /**
     * addPaintMetrics
     */
    private fun addPaintMetrics(jsonArray: JSONArray) {
        // No catch here, so an element that is not an object throws a JSONException out to the
        // caller.
        for (j in 0 until jsonArray.length()) {
            pagePerformanceBuilder.paints.add(buildPaintMetrics(jsonArray.getJSONObject(j)))
        }
    }

    /**
     * addResourceMetrics
     */
    private fun addResourceMetrics(jsonArray: JSONArray) {
        // Entries parsed before a failing element stay in the builder, and the rest are skipped.
        try {
            for (resourceI in 0 until jsonArray.length()) {
                pagePerformanceBuilder.resources.add(buildResourceMetrics(jsonArray.getJSONObject(
                    resourceI)))
            }
        } catch (e: JSONException) {
            ThanosSelfLog.logError(TAG) { e.message }
        }
    }

    private fun Long?.longOrZero() = this ?: 0L

    /**
     * Null and the NaN that optDouble returns for a missing key both convert to 0. Otherwise the
     * value is scaled by 1000 and truncated, so 12.3456 becomes 12345.
     */
    private fun Double?.toMillis(): Int = ((this ?: 0.0) * 1000).toInt()

    /**
     * optLong yields 0 for a missing key, so absent fields stay 0; 5 becomes 5000.
     */
    private fun Long?.toMicroseconds(): Long {
        return this.longOrZero() * 1000
    }

    private fun buildPaintMetrics(json: JSONObject): WebViewPerformancePaintMetrics {
        return WebViewPerformancePaintMetrics.Builder().apply {
            // optString returns an empty string rather than null for a missing key, so an absent
            // name is stored as empty, not "unknown".
            name = json.optString("name").orUnknown()
            entry_type = json.optString("entryType").orUnknown()
            start_time = json.optDouble("startTime").toMillis()
            duration = json.optDouble("duration").toMillis()
        }.build()
    }

    private fun buildResourceMetrics(json: JSONObject): WebViewPerformanceResourceMetrics {
        return WebViewPerformanceResourceMetrics.Builder().apply {
            // SYSTEM is the default. It is overwritten only when the map for the current kernel
            // has an entry for this exact URL. A kernel description containing "X5" selects the X5
            // map.
            from_type = ResourceFromType.SYSTEM
            val url = json.optString("name")
            val kernel = pagePerformanceBuilder.webview_kernel_description
            if (kernel != null && kernel.contains("X5")) {
                x5ResourceTypes[url]?.let { from_type = it }
            } else {
                defaultResourceTypes[url]?.let { from_type = it }
            }
            name = url
            entry_type = json.optString("entryType")
            start_time = json.optDouble("startTime").toMillis()
            duration = json.optDouble("duration").toMillis()
            initiator_type = json.optString("initiatorType").orUnknown()
            next_hop_protocol = json.optString("nextHopProtocol").orUnknown()
            worker_start = json.optDouble("workerStart").toMillis()
            redirect_start = json.optDouble("redirectStart").toMillis()
            redirect_end = json.optDouble("redirectEnd").toMillis()
            fetch_start = json.optDouble("fetchStart").toMillis()
            domain_loolup_start = json.optDouble("domainLookupStart").toMillis()
            domain_lookup_end = json.optDouble("domainLookupEnd").toMillis()
            connect_start = json.optDouble("connectStart").toMillis()
            conenct_end = json.optDouble("connectEnd").toMillis()
            secure_connection_start = json.optDouble("secureConnectionStart").toMillis()
            request_start = json.optDouble("requestStart").toMillis()
            response_start = json.optDouble("responseStart").toMillis()
            response_end = json.optDouble("responseEnd").toMillis()
            // The size fields go through the same ×1000 conversion as the times, so 300 becomes
            // 300000.
            transfer_size = json.optDouble("transferSize").toMillis()
            encoded_body_size = json.optDouble("encodedBodySize").toMillis()
            decoded_body_size = json.optDouble("decodedBodySize").toMillis()
        }.build()
    }

    /**
     * Only null is replaced; an empty string is kept as is.
     */
    private fun String?.orUnknown(): String {
        return this ?: "unknown"
    }

    /**
     * 解析 window.performance.timing
     */
    private fun applyTimingMetrics(json: JSONObject) {
        // The timing values are collected into a separate builder and attached to the page builder
        // as one timing message.
        WebViewPerformanceTimingMetrics.Builder().apply {
            navigation_start_timestamp_usec = json.optLong("navigationStart").toMicroseconds()
            unload_event_start = json.optLong("unloadEventStart").toMicroseconds()
            unload_event_end = json.optLong("unloadEventEnd").toMicroseconds()
            redirect_start_timestamp_usec = json.optLong("redirectStart").toMicroseconds()
            redirect_end_timestamp_usec = json.optLong("redirectEnd").toMicroseconds()
            fetch_start_timestamp_usec = json.optLong("fetchStart").toMicroseconds()
            domain_lookup_start_timestamp_usec = json.optLong("domainLookupStart").toMicroseconds()
            domain_lookup_end_timestamp_usec = json.optLong("domainLookupEnd").toMicroseconds()
            connect_start_timestamp_usec = json.optLong("connectStart").toMicroseconds()
            connect_end_timestamp_usec = json.optLong("connectEnd").toMicroseconds()
            secure_connection_start_timestamp_usec =
                json.optLong("secureConnectionStart").toMicroseconds()
            request_start_timestamp_usec = json.optLong("requestStart").toMicroseconds()
            response_start_timestamp_usec = json.optLong("responseStart").toMicroseconds()
            response_end_timestamp_usec = json.optLong("responseEnd").toMicroseconds()
            dom_loading_timestamp_usec = json.optLong("domLoading").toMicroseconds()
            dom_interactive_timestamp_usec = json.optLong("domInteractive").toMicroseconds()
            dom_content_loaded_event_start_timestamp_usec =
                json.optLong("domContentLoadedEventStart").toMicroseconds()
            dom_content_loaded_event_end_timestamp_usec =
                json.optLong("domContentLoadedEventEnd").toMicroseconds()
            dom_complete_timestamp_usec = json.optLong("domComplete").toMicroseconds()
            load_event_start_timestamp_usec = json.optLong("loadEventStart").toMicroseconds()
            load_event_end_timestamp_usec = json.optLong("loadEventEnd").toMicroseconds()
        }.let { pagePerformanceBuilder.timing(it.build()) }

    }

    /**
     * One PagePerformance record is created on each page navigation
     */
    private fun createPagePerformanceBuilder(): WebViewPagePerformance.Builder {
        // The background flag is taken from the foreground state when the builder is created;
        // onResult updates it afterwards.
        return WebViewPagePerformance.Builder()
            .app_on_background(!ThanosApiManager.getApi().isApplicationForeground())
    }

    /**
     * 记录 WebView 初始化完成的时间
     */
    fun markInitFinished() {
        // This is not gated, so it also stamps the builder while collection is disabled.
        pagePerformanceBuilder.init_finished_timestamp_usec =
            TimeUtils.getMicroSecondTime()
    }

    /**
     * 记录 WebView 初始化开始的时间, 并注册前后台状态监听
     */
    fun markInitStarted() {
        pagePerformanceBuilder.init_timestamp_usec = TimeUtils.getMicroSecondTime()

        // setListener is called only the first time, which routes later foreground updates to
        // onResult.
        if (!initListenerRegistered) {
            initListenerRegistered = true
            ThanosApiManager.getApi().setListener(this)
        }

        initStarted = true
    }

    /**
     * 记录主文档内容首次到达的时间
     */
    fun markContentArriving() {
        if (isWebViewPerformanceEnabled) {
            if (!contentArrivalRecorded) {
                pagePerformanceBuilder.content_arriving_main_frame_timestamp_usec =
                    TimeUtils.getMicroSecondTime()
                contentArrivalRecorded = true
            }
        }
    }

    /**
     * 记录导航开始
     */
    fun onNavigationStart(url: String?) {
        // The gate is refreshed here, so a change takes effect from the next navigation.
        isWebViewPerformanceEnabled = FeatureGate.isWebViewPagePerformanceAllowed()
        if (isWebViewPerformanceEnabled) {
            ThanosSelfLog.logVerbose(TAG) { "start$url" }
            pagePerformanceBuilder.has_init = initStarted
            pagePerformanceBuilder.navigation_request_timestamp_usec =
                TimeUtils.getMicroSecondTime()
            // Only the first navigation since the last onPageFinished sets originalUrl; later
            // ones, such as redirects, keep it.
            if (isOriginalUrlPending) {
                pagePerformanceBuilder.originalUrl = extractOriginalUrl(url)
            }
            // The load is assumed to finish; onError flips this to false for the current record.
            setFinishedLoad(true)
            contentArrivalRecorded = false
            isOriginalUrlPending = false
            // Sending is re-enabled so that onPageFinished can report this navigation.
            canSendMessage = true
        }
    }

    /**
     * 记录 WebView 内核描述
     */
    fun setWebViewKernelDescription(userAgentString: String?) {
        if (isWebViewPerformanceEnabled) {
            pagePerformanceBuilder.webview_kernel_description = userAgentString.orUnknown()
        }
    }

    // 更新 app 前后台状态
    override fun onResult(success: Boolean) {
        // Success means the app is in the foreground, so the background flag is its negation.
        pagePerformanceBuilder.app_on_background = !success
    }

    private fun setFinishedLoad(finished: Boolean) {
        if (isWebViewPerformanceEnabled) {
            pagePerformanceBuilder.is_finished_load = finished
        }
    }

    /**
     * A later call for the same URL overwrites the earlier entry, and a null URL records nothing.
     */
    private fun recordResourceType(
        url: String?,
        isSystemLoaded: Boolean,
        resourceTypes: HashMap<String, ResourceFromType?>
    ) {
        if (isSystemLoaded) {
            url?.let { resourceTypes[it] = ResourceFromType.SYSTEM }
        } else {
            // With no offline cache manifest, nothing is stored, and buildResourceMetrics falls
            // back to SYSTEM for this url.
            ManifestManager.getInstance()?.let { lingoWeb ->
                lingoWeb.get()?.let {
                    // The manifest result is wrapped in a one-element list, so the loop body runs
                    // at most once and tests contains on that single value.
                    listOf(it).let { packages ->
                        for (preFetchPackage in packages) {
                            // A url the manifest lists comes from the cache; any other one from
                            // the network.
                            url?.let { link ->
                                if (preFetchPackage.contains(link)) {
                                    resourceTypes[url] = ResourceFromType.CACHE
                                } else {
                                    resourceTypes[url] = ResourceFromType.NETWORK
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * record default (non-X5) kernel resource types
     */
    fun cacheDefaultResource(url: String?, isSystemLoaded: Boolean) {
        if (isWebViewPerformanceEnabled) {
            recordResourceType(url, isSystemLoaded, defaultResourceTypes)
        }
    }

    /**
     * record x5 resource types
     */
    fun cacheX5Resource(url: String?, loaded: Boolean) {
        if (isWebViewPerformanceEnabled) {
            recordResourceType(url, loaded, x5ResourceTypes)
        }
    }

    /**
     * webview 请求失败的 error code
     */
    fun onError(errorCode: Int?, description: String?) {
        if (isWebViewPerformanceEnabled) {
            // A null code is stored as the text "null", since Kotlin's toString on a null
            // reference gives that string.
            pagePerformanceBuilder.error_code = errorCode.toString()
            pagePerformanceBuilder.error_description = description.orUnknown()
            setFinishedLoad(false)
        }
    }

    private fun extractOriginalUrl(url: String?): String {
        return if (url?.contains("window.location.replace") == true) {
            url.substringAfter("('").substringBefore("')")
        } else {
            url.orUnknown()
        }
    }

    /**
     * 页面加载完成时调用, 解析 webview 的性能数据并上报
     */
    fun onPageFinished(navigationCompleteTimestamp: Long, maybeRedirectedUrl: String?, performanceData: String?) {
        if (isWebViewPerformanceEnabled) {
            ThanosSelfLog.logVerbose(TAG) { "onPageFinish$maybeRedirectedUrl" }

            val lastUrl = extractOriginalUrl(maybeRedirectedUrl)

            // A record is sent only once per navigation and only when both the final and the
            // original URL pass URLUtil.isValidUrl. Otherwise the builder is kept, and its fields
            // carry into the next navigation.
            if (canSendMessage && URLUtil.isValidUrl(lastUrl) && URLUtil.isValidUrl(pagePerformanceBuilder.originalUrl)) {
                pagePerformanceBuilder.navigation_complete_timestamp_usec = navigationCompleteTimestamp

                // redirectUrl is set only when the page ended on a different URL than it started.
                if (lastUrl != pagePerformanceBuilder.originalUrl) {
                    pagePerformanceBuilder.redirectUrl = lastUrl
                }

                fillNetworkInfo()

                val jsonArray = parseJsonArray(performanceData)
                // getJSONArray and getJSONObject throw if an index is missing or has the wrong
                // type, and that exception is not caught here.
                jsonArray?.getJSONArray(0)?.let(::addResourceMetrics)
                jsonArray?.getJSONArray(1)?.let(::addPaintMetrics)
                jsonArray?.getJSONObject(2)?.let(::applyTimingMetrics)

                // The maps are cleared after the resource metrics read them, so entries never leak
                // into the next record.
                defaultResourceTypes.clear()
                x5ResourceTypes.clear()

                val performance = pagePerformanceBuilder.build()
                logPerformance(performance)
                sendPerformance(ByteString.of(*performance.encode()))

                // A fresh builder drops the accumulated lists and fields, so the next navigation
                // starts empty.
                pagePerformanceBuilder = createPagePerformanceBuilder()
                // 一个请求只上报一次
                canSendMessage = false
            } else {
                ThanosSelfLog.logVerbose(TAG) { "failed send webview performance and isCanSendMessage = $canSendMessage lastUrl = $lastUrl originUrl${pagePerformanceBuilder.originalUrl}" }
            }
            // These run whether or not a send happened, so the next navigation records its own
            // originalUrl, and has_init stays false until markInitStarted is called again.
            isOriginalUrlPending = true
            initStarted = false
        }
    }
}
