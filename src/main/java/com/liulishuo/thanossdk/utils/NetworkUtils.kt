/*
 * Answers connectivity questions for the SDK's metrics using the system ConnectivityManager and
 * TelephonyManager, taken from the application context. The connectivity checks branch on API
 * level: up to Android M they read the legacy NetworkInfo APIs, and later ones inspect the active
 * network's capabilities. The three state getters share one decision path. It returns not
 * reachable first, then cellular, then Wi-Fi, each mapped to its own metrics enum. Most checks
 * catch exceptions and answer false or an empty string.
 */
package com.liulishuo.thanossdk.utils

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import com.liulishuo.thanossdk.ContextUtils
import thanos.NetworkTransactionMetricsRequest
import thanos.WebSocketMetrics
import thanos.WebViewPagePerformance

internal object NetworkUtils {
    /**
     * Returns null when the application context is missing or the service is not a
     * ConnectivityManager, so every caller must handle null.
     */
    private fun getConnectivityManager(): ConnectivityManager? {
        val context = ContextUtils.getApplicationContext() ?: return null
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    /**
     * Maps the SIM operator code to a carrier label; null or any unlisted code, for example
     * "46010", gives "unknown".
     */
    private fun carrierNameFromOperator(mccMnc: String?): String =
        when (mccMnc) {
            "46000" -> "中国移动"
            "46001" -> "中国联通"
            "46002" -> "中国移动"
            "46003" -> "中国电信"
            "46004" -> "中国移动"
            "46005" -> "中国电信"
            "46006" -> "中国联通"
            "46007" -> "中国移动"
            "46008" -> "中国移动"
            "46009" -> "中国联通"
            "46011" -> "中国电信"
            "46020" -> "中国铁通"
            else -> "unknown"
        }

    @Suppress("DEPRECATION")
    private fun isMobileNetworkConnected(cm: ConnectivityManager): Boolean {
        return try {
            // Up to API 23 the legacy mobile-type state is read, and CONNECTING counts as well as
            // CONNECTED. Later versions check only whether the active network has a cellular
            // transport.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                val state = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state
                state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING
            } else {
                cm.getNetworkCapabilities(cm.activeNetwork)
                    ?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            }
        } catch (_: Exception) {
            false
        }
    }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val cm = getConnectivityManager() ?: return false
        return try {
            // Before API 24 any connected active network counts. From API 24 on, the active
            // network must also carry NET_CAPABILITY_VALIDATED, meaning the system confirmed
            // working internet access.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                cm.activeNetworkInfo?.isConnected == true
            } else {
                cm.getNetworkCapabilities(cm.activeNetwork)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
            }
        } catch (_: Exception) {
            false
        }
    }

    @Suppress("DEPRECATION")
    fun isWifiConnected(): Boolean {
        return try {
            val cm = getConnectivityManager() ?: return false
            // Same API split as the mobile check, applied to the Wi-Fi type or transport.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                val state = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state
                state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING
            } else {
                cm.getNetworkCapabilities(cm.activeNetwork)
                    ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
            }
        } catch (_: Exception) {
            false
        }
    }

    fun isValidIpv4(ip: String?): Boolean = try {
        if (ip.isNullOrEmpty()) {
            false
        } else {
            val parts = ip.split(Regex("\\."))
            if (parts.size != 4) {
                false
            } else {
                var ok = true
                for (p in parts) {
                    val n = p.toInt()
                    if (n < 0 || n > 255) {
                        ok = false
                        break
                    }
                }
                ok && !ip.endsWith(".")
            }
        }
    } catch (_: Exception) {
        false
    }

    fun getNetworkOperatorName(): String {
        val context = ContextUtils.getApplicationContext()
        val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // A missing context or telephony service leaves the code null, which maps to "unknown".
        return carrierNameFromOperator(tm?.simOperator)
    }

    @TargetApi(21)
    fun getNetworkGeneration(): String {
        return try {
            val cm = getConnectivityManager()
            // Empty unless a manager exists, the network is available and the mobile check passes,
            // so a Wi-Fi-only connection yields "".
            if (cm == null || !isNetworkAvailable() || !isMobileNetworkConnected(cm)) {
                return ""
            }

            // The subtype comes from the deprecated active NetworkInfo on every API level; a null
            // info leaves both values null and the result empty.
            val activeNetwork = cm.activeNetworkInfo
            val subtypeName = activeNetwork?.subtypeName
            val subtype = activeNetwork?.subtype
            var networkGeneration = ""

            // Subtype constants are matched first: NETWORK_TYPE_HSPA gives "3g" and
            // NETWORK_TYPE_LTE gives "4g". Any subtype not listed falls through to the name check.
            when {
                subtype == TelephonyManager.NETWORK_TYPE_GPRS ||
                subtype == TelephonyManager.NETWORK_TYPE_EDGE ||
                subtype == TelephonyManager.NETWORK_TYPE_CDMA ||
                subtype == TelephonyManager.NETWORK_TYPE_1xRTT ||
                subtype == TelephonyManager.NETWORK_TYPE_IDEN -> {
                    networkGeneration = "2g"
                }

                subtype == TelephonyManager.NETWORK_TYPE_UMTS ||
                subtype == TelephonyManager.NETWORK_TYPE_HSDPA ||
                subtype == TelephonyManager.NETWORK_TYPE_HSPA ||
                subtype == TelephonyManager.NETWORK_TYPE_HSUPA ||
                subtype == TelephonyManager.NETWORK_TYPE_HSPAP ||
                subtype == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                subtype == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                subtype == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                subtype == TelephonyManager.NETWORK_TYPE_EHRPD -> {
                    networkGeneration = "3g"
                }

                subtype == TelephonyManager.NETWORK_TYPE_LTE -> {
                    networkGeneration = "4g"
                }

                // TD-SCDMA, WCDMA or CDMA2000, compared ignoring case, give "3g"; any other name
                // gives "".
                !subtypeName.isNullOrEmpty() -> {
                    networkGeneration = when {
                        subtypeName.equals("TD-SCDMA", true) -> "3g"
                        subtypeName.equals("WCDMA", true) -> "3g"
                        subtypeName.equals("CDMA2000", true) -> "3g"
                        else -> ""
                    }
                }

                else -> {}
            }

            networkGeneration
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Availability is checked first, so from API 24 an unvalidated connection reports
     * NOT_REACHABLE even with Wi-Fi or cellular up. After that cellular is preferred over Wi-Fi.
     */
    fun getNetworkType(): NetworkTransactionMetricsRequest.NetworkState {
        if (!isNetworkAvailable()) return NetworkTransactionMetricsRequest.NetworkState.NOT_REACHABLE
        val cm = getConnectivityManager()
        return when {
            cm != null && isMobileNetworkConnected(cm) -> NetworkTransactionMetricsRequest.NetworkState.WWAN
            cm != null && isWifiConnected() -> NetworkTransactionMetricsRequest.NetworkState.WIFI
            else -> NetworkTransactionMetricsRequest.NetworkState.NOT_REACHABLE
        }
    }

    /**
     * Same decision order as getNetworkType, mapped onto the WebSocket enum; rule changes must be
     * repeated in all three getters.
     */
    fun getWebSocketNetworkState(): WebSocketMetrics.NetworkState {
        if (!isNetworkAvailable()) return WebSocketMetrics.NetworkState.NOT_REACHABLE
        val cm = getConnectivityManager()
        return when {
            cm != null && isMobileNetworkConnected(cm) -> WebSocketMetrics.NetworkState.WWAN
            cm != null && isWifiConnected() -> WebSocketMetrics.NetworkState.WIFI
            else -> WebSocketMetrics.NetworkState.NOT_REACHABLE
        }
    }

    /**
     * Same decision order again, mapped onto the web page performance enum.
     */
    fun getWebViewNetworkState(): WebViewPagePerformance.NetworkState {
        if (!isNetworkAvailable()) return WebViewPagePerformance.NetworkState.NOT_REACHABLE
        val cm = getConnectivityManager()
        return when {
            cm != null && isMobileNetworkConnected(cm) -> WebViewPagePerformance.NetworkState.WWAN
            cm != null && isWifiConnected() -> WebViewPagePerformance.NetworkState.WIFI
            else -> WebViewPagePerformance.NetworkState.NOT_REACHABLE
        }
    }
}
