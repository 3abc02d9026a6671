/*
 * Registered on the application context for the connectivity broadcast, so it lives as long as the
 * process; the intent's content is ignored.
 */
package net.zalrorix.provider

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Refreshes NetworkManager's spid when connectivity changes.
 */
class NetworkReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        NetworkManager.getInstance().refresh()
    }

    companion object {
        @Suppress("DEPRECATION")
        @JvmStatic
        fun register(context: Context) {
            // Each call adds another receiver, so calling this twice makes every broadcast refresh
            // twice.
            context.applicationContext.registerReceiver(NetworkReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }
}
