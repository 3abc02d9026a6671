/*
 * Lets another process read the DNS cache through a started service. The caller puts the domain
 * and a ResultReceiver in an intent, and the service reads LingoDnsProvider's cache in its own
 * process. It sends the IPs back in a bundle under "ips". The caller blocks on a latch that the
 * receiver releases, and results are delivered on a separate handler thread, not on the waiting
 * one.
 */
package com.liulishuo.kion.util.dns

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.ResultReceiver
import com.liulishuo.kion.util.LogUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class LingoDnsDispatchService : Service() {
    /**
     * A missing intent, domain or receiver means nothing is sent back, so the caller times out.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val domain = intent.getStringExtra("domain")
            if (domain != null) {
                val resultReceiver = intent.getParcelableExtra<ResultReceiver?>("resultReceiver")
                if (resultReceiver != null) {
                    val bd = Bundle()
                    val ips = ArrayList<String>()
                    // A null cache result still produces an empty list, so the caller can tell "no
                    // IPs" apart from a timeout.
                    LingoDnsProvider.getDnsFromCache(domain)?.forEach {
                        ips.add(it)
                    }
                    bd.putStringArrayList("ips", ips)
                    resultReceiver.send(0, bd)
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; a restart can
        // deliver a null intent, which the check above handles.
        return Service.START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        /**
         * Created lazily once and never quit, so every query shares this one thread for receiving
         * results.
         */
        private val handlerThread by lazy {
            HandlerThread("lingoDnsDispatch").apply {
                start()
            }
        }

        /**
         * Asks the service for the cached IPs of [domain], waiting at most 100 ms for the answer.
         */
        fun queryDnsFromService(context: Context, domain: String): List<String>? {
            val tag = LingoDnsProvider::class.java.simpleName
            try {
                LogUtil.d(tag, "getDnsFromCache domain = $domain")
                val lock = CountDownLatch(1)
                var ips: ArrayList<String>? = null
                val intent = Intent(context, LingoDnsDispatchService::class.java)
                intent.putExtra("domain", domain)
                intent.putExtra("resultReceiver", object : ResultReceiver(Handler(handlerThread.looper)) {
                    override fun onReceiveResult(
                        resultCode: Int,
                        resultData: Bundle?
                    ) {
                        ips = resultData?.getStringArrayList("ips")
                        lock.countDown()
                    }
                })
                context.startService(intent)
                // False when no result arrived within 100 ms, in which case ips is still null.
                val r = lock.await(100, TimeUnit.MILLISECONDS)
                if (!r) {
                    LogUtil.d(tag, "getDnsFromCache lock timeout")
                } else {
                    LogUtil.d(tag, "getDnsFromCache ips = ${ips?.joinToString() ?: listOf<String>().joinToString()}")
                }
                // Null after a timeout or when the bundle lacks the list; otherwise the possibly
                // empty IP list.
                return ips
            } catch (e: Exception) {
                LogUtil.e(tag, "getDnsFromCache", e)
                return null
            }
        }
    }
}
