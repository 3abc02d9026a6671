/*
 * Runs all log work on one dedicated HandlerThread. Callers post message codes through a
 * single-thread executor, and handleMessage sends each code to a native step: init, write, upload,
 * delete, destroy or a simulated fetch. Uploads check the config stop flags and the listener's
 * logged-in and authorized state, and wait on ApiCallCounter's idle callback while API calls are
 * in flight. Each timer upload schedules the next one, which gives a heartbeat every
 * heartbeatInterval seconds. A successful init starts both the first proactive upload and the
 * heartbeat.
 */
package com.liulishuo.thanossdk

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.liulishuo.thanossdk.api.ThanosApiManager
import com.liulishuo.thanossdk.network.ThanosUploader
import com.liulishuo.thanossdk.thanosnative.ThanosNative
import com.liulishuo.thanossdk.utils.DeviceInfo
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import java.io.File
import java.util.concurrent.Executors

class ThanosHandler(
    val config: ThanosConfig,
    val network: ThanosUploader
) : Handler.Callback {

    companion object {
        /**
         * Delay used when a proactive upload asks for one; 5 seconds becomes 5000 ms in
         * sendMessageDelayedWithSeconds.
         */
        const val UPLOAD_DELAY_SECONDS = 5L
    }

    private val TAG = "ThanosHandler"

    private val numberOfCoreCpu = DeviceInfo.getCpuCount()

    /**
     * The thread starts at construction so that the lazy mHandler can take its looper on first
     * use.
     */
    private val handlerThread = HandlerThread("thanos-" + hashCode()).apply {
        start()
    }

    /**
     * Messages come back to this object's handleMessage on the handler thread.
     */
    internal val mHandler by lazy {
        Handler(handlerThread.looper, this)
    }

    /**
     * One worker posts every message, so messages reach the queue in the order they were
     * submitted.
     */
    private val mExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    /**
     * Set as ApiCallCounter's idle callback when an upload is deferred. It clears itself first so
     * that it fires once, then requests 1004, which runs the timer upload.
     */
    private val mIdleCallBack = Runnable {
        ApiCallCounter.idleCallback = null
        // 1004: delayed upload once the api calls are finished
        sendMessage(1004)
    }

    /**
     * A null listener counts as not logged in, so no heartbeat is scheduled.
     */
    fun uploadLogFileByTimerWithVerify() {
        if (!config[needStop] && !config[needStopHeartbeat]) {
            val apiClient = ThanosApiManager.getListener()
            if (apiClient?.isLoggedIn() == true) {
                uploadLogFileByTimerNoVerify()
            }
        }
    }

    private fun uploadLogFileByTimerNoVerify() {
        // 秒
        val value = config[heartbeatInterval]

        ThanosSelfLog.i(TAG) {
            "uploadLogFileByTimerNoVerify is called, heartbeatInterval = $value"
        }

        // heartbeatInterval is in seconds, so a value of 30 posts 1003 after 30000 ms.
        sendMessageDelayedWithSeconds(1003, value.toLong())
    }

    private fun uploadLogFileProactiveNoVerify(delay: Boolean) {
        val value = if (delay) {
            UPLOAD_DELAY_SECONDS
        } else {
            0L
        }

        ThanosSelfLog.i(TAG) {
            "uploadLogFileProactiveNoVerify is called, delayTime = $value"
        }

        sendMessageDelayedWithSeconds(1002, value)
    }

    private fun sendMessageDelayedWithSeconds(what: Int, delaySecond: Long) {
        ThanosSelfLog.i(TAG) {
            "sendMessageDelayedWithSeconds is called, msg what = $what, delaySecond = $delaySecond"
        }

        // The message is created and posted on the executor, not on the calling thread.
        mExecutorService.execute {
            val message = createMessageByParam(what)
            mHandler.sendMessageDelayed(message, delaySecond * 1000)
        }
    }

    private fun quit() {
        // quitSafely, from API 18, lets messages that are already due run before the looper stops;
        // quit drops all pending ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            handlerThread.quitSafely()
        } else {
            handlerThread.quit()
        }
    }

    internal fun createMessageByParam(what: Int, obj: Any? = null): Message {
        val message = mHandler.obtainMessage(what)
        message.obj = obj
        return message
    }

    /**
     * Expects a Pair of log directory path and maximum file count. Native init runs only if the
     * directory exists and has more than 104857600 bytes (100 MiB) usable. Any exception leaves
     * the result false, and the result goes to the listener either way.
     */
    private fun handleInitMessage(param: Any?): Boolean {
        var result = false
        param as Pair<*, *>
        val dirPath: String? = param.first as String?
        try {
            if (dirPath != null) {
                if (File(dirPath).exists() && File(dirPath).usableSpace > (1024 * 1024 * 100)) {
                    val maxLogFileMount = param.second as Int

                    val initResultVal = ThanosNative.thanosInit(
                        dirPath,
                        maxLogFileMount,
                        config[logFileValidTimeInterval]
                    )
                    result = initResultVal == 0
                }
            }
        } catch (e: Exception) {
            result = false
        }
        val apiClient = ThanosApiManager.getListener()
        apiClient?.setInitResult(result)
        ThanosSelfLog.i(TAG) {
            "thanos init result = $result, dirPath = $dirPath"
        }

        val apiClient2 = ThanosApiManager.getListener()
        // Once authorized, this queues a delayed proactive upload and starts the heartbeat.
        if (apiClient2?.isAuthorized() == true) {
            uploadLogFileProactiveWithVerify(true)
            uploadLogFileByTimerNoVerify()
        }

        return false
    }

    private fun handleWriteMessage(param: Any?): Boolean {
        // The payload is built only now, on the handler thread; a null result writes nothing.
        param as () -> ByteArray?
        param.invoke()?.let {
            ThanosNative.writeMessageData(it, it.size)
        }
        return false
    }

    private fun handleUploadLogFileProactive(): Boolean {
        if (!config[needStop]) {
            val apiClient = ThanosApiManager.getListener()
            if (apiClient?.isLoggedIn() == true) {
                // 不满足上传条件，主动上传也等接口调用结束后再上传
                if (ApiCallCounter.isZero()) {
                    // Removing queued 1002 and 1004 messages keeps them from uploading the same
                    // files again.
                    mHandler.removeMessages(1002)
                    mHandler.removeMessages(1004)
                    network.uploadFiles(ThanosNative.fetchLogFile())
                } else {
                    ThanosSelfLog.i(TAG) {
                        "delay upload once"
                    }
                    ApiCallCounter.idleCallback = mIdleCallBack
                    return false
                }
            }
        }
        return false
    }

    private fun handleUploadLogFileOnTimer(): Boolean {
        // Needs both authorized and logged in, while the proactive path needs only logged in.
        if ((!config[needStop]) && (!config[needStopHeartbeat])) {
            val apiClient = ThanosApiManager.getListener()
            if (apiClient?.isAuthorized() == true && ThanosApiManager.getListener()?.isLoggedIn() == true) {
                if (ApiCallCounter.isZero()) {
                    mHandler.removeMessages(1004)
                    mHandler.removeMessages(1003)
                    // Pending 1003 messages were removed just above, so rescheduling here keeps a
                    // single heartbeat queued.
                    uploadLogFileByTimerNoVerify()
                    network.uploadFiles(ThanosNative.fetchLogFile())
                } else {
                    ThanosSelfLog.i(TAG) {
                        "delay upload once"
                    }
                    ApiCallCounter.idleCallback = mIdleCallBack
                    return false
                }
            }
        }
        return false
    }

    private fun handleDeleteSingleLogFile(param: Any?): Boolean {
        val deleteFile = param as String
        ThanosNative.deleteLogFile(deleteFile)
        return false
    }

    private fun handleDeleteAllLogFile(): Boolean {
        ThanosNative.deleteAllLogFile()
        return false
    }

    /**
     * Native state is released before the looper quits, so later messages are not handled.
     */
    private fun handleDestroyMessage(): Boolean {
        ThanosNative.destroy()
        quit()
        return false
    }

    private fun handleGoodFetch(): Boolean {
        ThanosNative.simulateGoodFetchLogFile()
        return false
    }

    private fun handleBadFetch(): Boolean {
        ThanosNative.simulateBadFetchLogFile()
        return false
    }

    /**
     * Every branch returns false, so Handler also calls its own handleMessage; unknown codes are
     * ignored.
     */
    override fun handleMessage(msg: Message): Boolean {
        ThanosSelfLog.i(TAG) {
            "handleMessage is called, msg what = ${msg?.what}"
        }

        when (msg?.what) {
            1000 -> handleInitMessage(msg.obj)
            1001 -> handleWriteMessage(msg.obj)
            1003 -> handleUploadLogFileOnTimer()
            1002 -> handleUploadLogFileProactive()
            1005 -> handleDestroyMessage()
            1006 -> handleDeleteSingleLogFile(msg.obj)
            1007 -> handleDeleteAllLogFile()
            2000 -> handleGoodFetch()
            2001 -> handleBadFetch()
            // 1004 comes from the idle callback and shares the timer handler with 1003.
            1004 -> handleUploadLogFileOnTimer()
            else -> {
            }
        }

        return false
    }

    fun sendMessage(what: Int, obj: Any? = null) {
        mExecutorService.execute {
            val message = createMessageByParam(what, obj)
            mHandler.sendMessage(message)
        }
    }

    // 主动上传日志
    fun uploadLogFileProactiveWithVerify(delay: Boolean) {
        if (!config[needStop]) {
            val apiClient = ThanosApiManager.getListener()
            if (apiClient?.isLoggedIn() == true) {
                uploadLogFileProactiveNoVerify(delay)
            }
        }
    }

    /**
     * The block goes into the message unevaluated and is invoked later by handleWriteMessage.
     */
    fun sendWriteMessage(bytesBlock: () -> ByteArray?) {
        mExecutorService.execute {
            val message = createMessageByParam(1001, bytesBlock)
            mHandler.sendMessage(message)
        }
    }
}
