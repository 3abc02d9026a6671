/*
 * The receiver adds no filtering of its own: networkFilter decides which broadcasts arrive, and
 * each one triggers a fresh lookup of the active network.
 */
package com.liulishuo.kion.network.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Told of every change of connectivity while registered with [networkFilter]; [onNetworkChanged]
 * gets whether a network is connected now.
 */
abstract class NetworkActions : BroadcastReceiver() {

    abstract fun onNetworkChanged(isConnected: Boolean)

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the lookup gives null, which == true turns into false.
        onNetworkChanged(manager.activeNetworkInfo?.isConnected == true)
    }

    companion object {
        @Suppress("DEPRECATION")
        val networkFilter: IntentFilter get() = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
    }
}
