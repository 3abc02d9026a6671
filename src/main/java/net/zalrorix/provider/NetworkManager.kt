/*
 * Holds one process-wide string for the current network, computed from ConnectivityManager and
 * TelephonyManager when the instance is created and again on each refresh. NetworkReceiver calls
 * refresh on connectivity broadcasts, and readers just take spid. spid is volatile, so a refresh
 * on one thread is seen by readers on others.
 */
package net.zalrorix.provider

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * Knows the network the device is on: "wifi", the SIM operator code on mobile data ("mobile" when
 * the operator is unknown), or "none". DNS results are cached per this value.
 */
class NetworkManager private constructor(private val context: Context?) {

    @Volatile
    var spid: String = compute()
        private set

    internal fun refresh() {
        spid = compute()
    }

    @Suppress("DEPRECATION")
    private fun compute(): String {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = cm?.activeNetworkInfo
        // A null context, a missing service and a disconnected network all end here as "none".
        if (info == null || !info.isConnected) return "none"
        if (info.type == ConnectivityManager.TYPE_WIFI) return "wifi"
        val operator = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simOperator
        return if (operator.isNullOrEmpty()) "mobile" else operator
    }

    companion object {
        @Volatile
        private var instance: NetworkManager? = null

        @JvmStatic
        fun init(context: Context) {
            // Replaces any existing instance, including a context-less one that getInstance made
            // before init; the application context keeps an activity from being held.
            instance = NetworkManager(context.applicationContext)
        }

        /** Before init there is no context, and the network reads as "none". */
        @JvmStatic
        fun getInstance(): NetworkManager {
            return instance ?: synchronized(this) { instance ?: NetworkManager(null).also { instance = it } }
        }
    }
}
