package com.liulishuo.kion.common.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Receives connectivity changes and tells whether the network is usable now.
 */
abstract class NetworkActions : BroadcastReceiver() {

    companion object {
        @Suppress("DEPRECATION")
        val networkFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

        fun intentFilter() = networkFilter
    }

    override fun onReceive(context: Context, intent: Intent) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        onNetworkChanged(cm.activeNetworkInfo?.isConnected == true)
    }

    open fun onNetworkChanged(isConnected: Boolean) {
        setNetworkInvalid(isConnected)
    }

    open fun setNetworkInvalid(isValid: Boolean) {
    }
}
