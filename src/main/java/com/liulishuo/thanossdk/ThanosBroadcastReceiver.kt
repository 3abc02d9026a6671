/*
 * Sends a user-changed broadcast and, when it arrives, reloads the user id through the
 * ThanosApiManager listener. register keeps each receiver it creates in a companion list, so
 * unregister can detach all of them and empty the list. sendUserChanged fires the action that
 * onReceive handles.
 */
package com.liulishuo.thanossdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.liulishuo.thanossdk.api.ThanosApiManager
import com.liulishuo.thanossdk.utils.ThanosSelfLog

class ThanosBroadcastReceiver: BroadcastReceiver() {

    companion object {

        const val ACTION_USER_CHANGED = "thanos.process.intent.action.USER_CHANGED"

        fun register(context: Context) {
            val filter = IntentFilter(ACTION_USER_CHANGED)
            // Each call registers a new receiver instance, so calling register twice without
            // unregister makes onReceive run twice per broadcast.
            context.registerReceiver(ThanosBroadcastReceiver().also { registered.add(it) }, filter)
        }

        private val registered = ArrayList<ThanosBroadcastReceiver>()

        fun unregister(context: Context) {
            registered.forEach { context.unregisterReceiver(it) }
            registered.clear()
        }

        fun sendUserChanged(content: Context) {
            content.sendBroadcast(Intent(ACTION_USER_CHANGED))
        }
    }

    val TAG = "ThanosBroadcastReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        when(intent.action) {
            ACTION_USER_CHANGED -> {
                try {
                    ThanosSelfLog.logVerboseRaw(TAG, "onReceive${intent.action}")
                    // A null id from readUserIdFile stays null through the safe calls instead of
                    // being parsed.
                    ThanosApiManager.getListener()?.setUserLogin(
                        context,
                        ThanosApiManager.getListener()?.readUserIdFile(context)?.toLong())
                } catch (e: NumberFormatException) {
                    // Text that is not a number makes toLong throw, so setUserLogin is called with
                    // null and the message is logged.
                    ThanosApiManager.getListener()?.setUserLogin(context, null)
                    ThanosSelfLog.logError("ThanosBroadcastReceiver") { e.message }
                }
            }
        }
    }
}
