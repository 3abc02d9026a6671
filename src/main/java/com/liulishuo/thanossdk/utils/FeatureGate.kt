/*
 * Decides for each telemetry feature whether it may run, reading the feature map and
 * defaultEnabled flag from ThanosApiManager's nullable listener afresh on every call, so changes
 * to the listener take effect at once. A map entry of true under a feature's enum name blocks that
 * feature. Four gates, for network metrics, custom performance metrics, errors and logs, also
 * require defaultEnabled to be true, so with no listener those four return false while the other
 * eight return true.
 */
package com.liulishuo.thanossdk.utils

import com.liulishuo.thanossdk.Features
import com.liulishuo.thanossdk.api.ThanosApiManager

internal object FeatureGate {

    // 功能未被列入 featureMap 黑名单时才允许
    // 部分功能还要求 listener 的 defaultEnabled 为 true
    fun isNetworkMetricsAllowed(): Boolean {
        val networkMetricsBlackList = ThanosApiManager.listener?.featureMap
        // Example: a featureMap with no NetworkMetrics entry and a null defaultEnabled gives true
        // && false, so the feature stays off.
        return networkMetricsBlackList.isFlagSet(Features.NetworkMetrics.name).not()
                && ThanosApiManager.listener?.defaultEnabled == true
    }

    /**
     * There is no defaultEnabled check here, so a missing listener or map leaves the result true.
     */
    fun isWebSocketMetricsAllowed(): Boolean {
        val webSocketMetricsBlackList = ThanosApiManager.listener?.featureMap
        return webSocketMetricsBlackList.isFlagSet(Features.WebSocketMetrics.name).not()
    }

    fun isWebViewPagePerformanceAllowed(): Boolean {
        val webviewPagePerformanceBlackList = ThanosApiManager.listener?.featureMap
        return webviewPagePerformanceBlackList.isFlagSet(Features.WebViewPagePerformance.name).not()
    }

    fun isNetworkDiagnosisReportAllowed(): Boolean {
        val networkDiagnosisReportBlackList = ThanosApiManager.listener?.featureMap
        return networkDiagnosisReportBlackList
            .isFlagSet(Features.NetworkDiagnosisReport.name).not()
    }

    fun isAppLaunchTimeAllowed(): Boolean {
        val appLaunchTimeBlackList = ThanosApiManager.listener?.featureMap
        return appLaunchTimeBlackList
            .isFlagSet(Features.AppLaunchTime.name).not()
    }

    fun isClientActionEventAllowed(): Boolean {
        val clientActionEventBlackList = ThanosApiManager.listener?.featureMap
        return clientActionEventBlackList
            .isFlagSet(Features.ClientActionEvent.name).not()
    }

    fun isClientAppStateEventAllowed(): Boolean {
        val clientAppStateEventBlackList = ThanosApiManager.listener?.featureMap
        return clientAppStateEventBlackList
            .isFlagSet(Features.ClientAppStateEvent.name).not()
    }

    fun isClientCustomPerformanceMetricsAllowed(): Boolean {
        val clientCustomPerformanceMetricsBlackList = ThanosApiManager.listener?.featureMap
        return clientCustomPerformanceMetricsBlackList
            .isFlagSet(Features.ClientCustomPerformanceMetrics.name)
            .not()
                && ThanosApiManager.listener?.defaultEnabled == true
    }

    /**
     * Like the custom metrics gate, error reporting needs both an unblocked entry and
     * defaultEnabled set to true.
     */
    fun isClientErrorAllowed(): Boolean {
        val clientErrorBlackList = ThanosApiManager.listener?.featureMap
        return clientErrorBlackList
            .isFlagSet(Features.ClientError.name).not()
                && ThanosApiManager.listener?.defaultEnabled == true
    }

    fun isClientLogAllowed(): Boolean {
        val clientLogBlackList = ThanosApiManager.listener?.featureMap
        return clientLogBlackList
            .isFlagSet(Features.ClientLog.name).not()
                && ThanosApiManager.listener?.defaultEnabled == true
    }

    fun isClientPageEventAllowed(): Boolean {
        val clientPageEventBlackList = ThanosApiManager.listener?.featureMap
        return clientPageEventBlackList
            .isFlagSet(Features.ClientPageEvent.name)
            .not()
    }

    fun isClientPagePerformanceAllowed(): Boolean {
        val clientPagePerformanceBlackList = ThanosApiManager.listener?.featureMap
        return clientPagePerformanceBlackList
            .isFlagSet(Features.ClientPagePerformance.name)
            .not()
    }

    /**
     * This lookup is null-safe: a null map, a missing key or a null value all count as not set,
     * and only an explicit true blocks the feature. Example: {ClientLog=true} makes
     * isClientLogAllowed false, while {ClientLog=false} leaves the decision to defaultEnabled.
     */
    private fun HashMap<String, out Boolean?>?.isFlagSet(featureFlag: String?): Boolean {
        return this?.get(featureFlag) ?: false
    }
}
