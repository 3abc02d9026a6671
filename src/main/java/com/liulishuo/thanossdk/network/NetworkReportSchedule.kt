/*
 * Runs delayed network-report uploads on a private HandlerThread. schedule() posts a message
 * carrying an end time. handleMessage() drops the message once that time has passed, re-posts it
 * while API calls are running or a report is still being built, and otherwise starts a report.
 */
package com.liulishuo.thanossdk.network

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.liulishuo.thanossdk.ApiCallCounter
import com.liulishuo.thanossdk.ThanosConfig
import com.liulishuo.thanossdk.end
import com.liulishuo.thanossdk.network.report.NetworkReportHelper
import com.liulishuo.thanossdk.start
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import com.liulishuo.thanossdk.writeValue

class NetworkReportSchedule(
  private val config: ThanosConfig,
) : Handler.Callback {

  private val reportHelper = NetworkReportHelper()

  /**
   * The thread is started during construction, so its looper already exists when the lazy handler
   * is first used.
   */
  private val mHandlerThread: HandlerThread = HandlerThread("thanos-${hashCode()}").apply {
    start()
  }
  private val mHandler: Handler by lazy {
    Handler(mHandlerThread.looper, this)
  }

  fun schedule(from: Int, startTime: Long, endTime: Long): Boolean {
    // Any pending message with this code is removed first, so a new call replaces the old schedule
    // even if the new window is then rejected.
    mHandler.removeMessages(from)
    val currentTime = System.currentTimeMillis()
    if (startTime <= 0 || endTime <= 0 || endTime <= startTime || currentTime > endTime) {
      return false
    }
    val msg = Message.obtain(mHandler, from)
    msg.data.putLong(END_TIME_KEY, endTime)
    // For example, start = now + 3000 and end = now + 60000 gives a 3000 ms delay, while a start
    // that is already past sends the message at once.
    val delay = if (currentTime >= startTime) 0 else startTime - currentTime
    mHandler.sendMessageDelayed(msg, delay)
    return true
  }

  override fun handleMessage(msg: Message): Boolean {
    // make report
    if (msg?.what == MSG_REPORT || msg?.what == MSG_REPORT_RETRY) {
      val endTime = msg.data.getLong(END_TIME_KEY)
      // 过了补传时间则不再补传
      if (System.currentTimeMillis() > endTime) {
        ThanosSelfLog.logDebug("NetworkReport") { "time is miss, not need make report" }
        return false
      }
      // 等待请求队列清空，延迟5秒再发
      if (!ApiCallCounter.isZero()) {
        // Message.obtain(msg) copies the data bundle, so the end time travels with every re-post.
        mHandler.sendMessageDelayed(Message.obtain(msg), 5_000)
        ThanosSelfLog.logDebug("NetworkReport") { "has request running, delay 5 millis" }
        return false
      }
      // 若打包没有结束，则延迟重试
      if (reportHelper.isBusy()) {
        // 1000 * 60 * 15 = 900,000 ms, or 15 minutes.
        mHandler.sendMessageDelayed(Message.obtain(msg), 1000 * 60 * 15)
        ThanosSelfLog.logDebug("NetworkReport") { "has report make running, delay 1/2 gap time" }
        return false
      }
      ThanosSelfLog.logDebug("NetworkReport") { "begin auto make report" }
      // 开始打包上传数据
      reportHelper.makeReport(callback, null, {
        ThanosSelfLog.logDebug("NetworkReport") { "make report success" }
        // Only a regular report clears the stored window; a retry run leaves it in place.
        if (msg.what == MSG_REPORT) {
          // 清空时间区间,下次不再补传
          config.edit {
            writeValue(start, 0L)
            writeValue(end, 0L)
          }
        }
      }, false)
    }
    return false
  }

  companion object {
    const val MSG_REPORT = 1000
    const val MSG_REPORT_RETRY = 1001
    private const val END_TIME_KEY = "end_time"

    var callback: ((Int?) -> Unit)? = null
  }
}
