/*
 * Implements the SDK's logging and control API around a shared CommonProperty builder, a
 * ThanosHandler that takes write blocks and numbered messages, and an uploader used for config
 * fetches. The writeLog, writeClientError and writeCustomPerformance methods each check a
 * FeatureGate switch first. They then build a fresh CommonProperty and let an optional
 * DataIntercept drop the record. Otherwise they hand the handler a block that returns an encoded
 * Thanos envelope. The user id flows from updateUserId into both the config fetch and the client
 * meta carried by later envelopes. Foreground and destroy calls flip the running flag, notify the
 * registered callbacks and ask the handler to upload.
 */
package com.liulishuo.thanossdk.api

import android.content.Context
import android.os.Looper
import android.os.Process
import com.liulishuo.thanossdk.Features
import com.liulishuo.thanossdk.ThanosBroadcastReceiver
import com.liulishuo.thanossdk.ThanosConfig
import com.liulishuo.thanossdk.ThanosHandler
import com.liulishuo.thanossdk.end
import com.liulishuo.thanossdk.heartbeatInterval
import com.liulishuo.thanossdk.host
import com.liulishuo.thanossdk.intercept.DataIntercept
import com.liulishuo.thanossdk.intercept.ResultCallback
import com.liulishuo.thanossdk.logFileMaxSize
import com.liulishuo.thanossdk.logFileValidTimeInterval
import com.liulishuo.thanossdk.model.PagePerformanceStrategy
import com.liulishuo.thanossdk.needStop
import com.liulishuo.thanossdk.needStopHeartbeat
import com.liulishuo.thanossdk.network.NetworkReportSchedule
import com.liulishuo.thanossdk.network.ThanosUploader
import com.liulishuo.thanossdk.network.report.NetworkReportError
import com.liulishuo.thanossdk.network.report.NetworkReportHelper
import com.liulishuo.thanossdk.network.report.NetworkReportListener
import com.liulishuo.thanossdk.onlyWifi
import com.liulishuo.thanossdk.readValue
import com.liulishuo.thanossdk.start
import com.liulishuo.thanossdk.utils.FeatureGate
import com.liulishuo.thanossdk.utils.FileUtils
import com.liulishuo.thanossdk.utils.MessageTruncator
import com.liulishuo.thanossdk.utils.ThanosNameUtils
import com.liulishuo.thanossdk.utils.StorageUtils
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import com.liulishuo.thanossdk.utils.TimeUtils
import okio.ByteString
import thanos.ClientCustomPerformanceMetrics
import thanos.ClientError
import thanos.ClientLog
import thanos.ClientMeta
import thanos.CommonProperty
import thanos.Thanos
import java.io.IOException
import java.util.TimeZone
import java.util.UUID

/**
 * Serves both Api and ApiClient; every method below shares the same handler, uploader and config.
 */
class ThanosApiImpl constructor(
    override val config: ThanosConfig, val handler: ThanosHandler,
    val clientMetaBuilder: ClientMeta.Builder, val network: ThanosUploader
) :
    Api, ApiClient {
    /**
     * Checked by writeLog, sendMessage, applicationInBackground and the two delete methods;
     * writeClientError, writeCustomPerformance and the simulate methods do not read it.
     */
    private var enabled = false
    /**
     * When set, any intercept method returning true drops the record before it reaches the
     * handler; while null, the null-safe call yields null, which is not true, so nothing is
     * dropped.
     */
    private var dataInterceptor: DataIntercept? = null

    /**
     * 应用是否在运行，用于区分前后台，true = 前台，false = 后台
     */
    override var running: Boolean = true

    /**
     * Filled by loadFeatureStates with one entry per Features value, keyed by enum name;
     * getFeatureStates returns this same map, not a copy.
     */
    private val featureStates = HashMap<String, Boolean>()

    /**
     * Starts true; updateLoginState sets it true in the main process and false in others, and
     * scheduleLogFetch does nothing while it is false.
     */
    private var userLogged: Boolean = true

    /**
     * Each callback receives true from applicationInForeground and false from applicationDestroy;
     * setListener does not check duplicates, so a callback added twice is called twice.
     */
    private val applicationStateListeners = ArrayList<ResultCallback>()

    /**
     * Every use is inside synchronized on this builder, because buildCommonProperty reads the
     * client meta that setUserLogin and updateUserId replace.
     */
    private val commonPropertyBuilder = CommonProperty.Builder()

    private var pagePerformanceStrategy: PagePerformanceStrategy = PagePerformanceStrategy.DEFAULT

    private val logFetchScheduler = NetworkReportSchedule(config)

    /**
     * addNetworkBreakListener skips listeners already present, so each listener appears at most
     * once.
     */
    private val networkReportListeners: MutableList<NetworkReportListener> = ArrayList()

    /**
     * Builds a debug dump, config values first and then the current FeatureGate switches, one per
     * line. Host is cast to String and the numeric settings to Number before narrowing to Int, so
     * a value of another type makes the cast throw.
     */
    override fun showSPValue(): String {
        var message: String = ""

        message += "host = ${config.readValue(host) as String}\n"
        message += "needStop = ${config.readValue(needStop)}\n"
        message += "needStopHeartbeat = ${config.readValue(needStopHeartbeat)}\n"
        message += "onlyWifi = ${config.readValue(onlyWifi)}\n"
        message += "heartbeatInterval = ${(config.readValue(heartbeatInterval) as Number).toInt()}\n"
        message += "logFileMaxSize = ${(config.readValue(logFileMaxSize) as Number).toInt()}\n"
        message += "logFileValidTimeInterval = ${(config.readValue(logFileValidTimeInterval) as Number).toInt()}\n"
        message += "isCollectClientLog = ${FeatureGate.isClientLogAllowed()}\n"
        message += "isCollectNetworkMetrics = ${FeatureGate.isNetworkMetricsAllowed()}\n"
        message += "isCollectClientError = ${FeatureGate.isClientErrorAllowed()}\n"
        message += "isCollectWebViewPagePerformance = ${FeatureGate.isWebViewPagePerformanceAllowed()}\n"
        message += "isCollectAppLaunchTime = ${FeatureGate.isAppLaunchTimeAllowed()}\n"
        message += "isCollectClientPagePerformance = ${FeatureGate.isClientPagePerformanceAllowed()}\n"
        message += "isCollectClientAppStateEvent = ${FeatureGate.isClientAppStateEventAllowed()}\n"
        message += "isCollectClientPageEvent = ${FeatureGate.isClientPageEventAllowed()}\n"
        message += "isCollectClientActionEvent = ${FeatureGate.isClientActionEventAllowed()}\n"
        message += "isCollectClientCustomPerformanceMetrics = ${FeatureGate.isClientCustomPerformanceMetricsAllowed()}\n"

        return message
    }

    /**
     * Each call stamps a new random UUID, the current microsecond time and the default zone's raw
     * offset in seconds, which leaves out daylight saving; for UTC+8 that is 28800000 / 1000 =
     * 28800. The client meta is rebuilt from clientMetaBuilder every time.
     */
    private fun buildCommonProperty(): CommonProperty {
        val commonProperty = synchronized(commonPropertyBuilder) {
            commonPropertyBuilder
                .client_meta(clientMetaBuilder.build())
                .uuid(UUID.randomUUID().toString())
                .platform(CommonProperty.Platform.CLIENT)
                .log_struct_created_timestamp_usec(TimeUtils.getMicroSecondTime())
                .tm_gmtoff(TimeZone.getDefault().rawOffset / 1000)
                .build()
        }

        return commonProperty
    }

    /**
     * In the main process the user counts as logged in and the id is written to the info file,
     * which updateUserId reads back in other processes; those other processes count as not logged
     * in and register the broadcast receiver.
     */
    private fun updateLoginState(context: Context, userId: Long?) {
        if (ThanosNameUtils.isMainProcess(context)) {
            userLogged = true
            writeUserId(context, userId)
            ThanosBroadcastReceiver.unregister(context)
        } else {
            userLogged = false
            ThanosBroadcastReceiver.register(context)
        }
    }

    /**
     * A null id clears the stored value: the file is deleted, and if delete returns false it is
     * overwritten with an empty string instead.
     */
    private fun writeUserId(context: Context, userId: Long?) {
        val infoFile = StorageUtils.getInfoFile(context)
        val userIdString: String? = userId?.toString()
        if (userIdString == null) {
            if (!infoFile.delete()) {
                FileUtils.writeFile(infoFile, "")
            }
        } else {
            FileUtils.writeFile(infoFile, userIdString)
        }
    }

    override fun readUserIdFile(context: Context): String? {
        val infoFile = StorageUtils.getInfoFile(context)

        return FileUtils.readFile(infoFile)
    }

    /**
     * Integer division by 1024, so 2047 bytes reports 1; a null size stays null.
     */
    @Throws(IOException::class)
    override fun getAllLogFileSize(): Long? = StorageUtils.getDirSize()?.div(1024)

    override fun isApplicationForeground(): Boolean = running

    /**
     * The flag is set and listeners are told before the handler's timer and proactive uploads
     * start; unlike applicationInBackground, this runs whether or not sending is enabled.
     */
    override fun applicationInForeground() {
        running = true
        for (listener in applicationStateListeners) {
            listener.onResult(true)
        }
        handler.uploadLogFileByTimerWithVerify()

        handler.uploadLogFileProactiveWithVerify(true)

        ThanosSelfLog.logVerbose("ThanosApi") { "applicationInForeground is called" }
    }

    /**
     * Only posts message 1005, and only while enabled; it neither changes running nor notifies
     * listeners.
     */
    override fun applicationInBackground() {
        if (isEnabled())
            handler.sendMessage(1005)
    }

    /**
     * Listeners learn of the false state before the proactive upload is requested with false.
     */
    override fun applicationDestroy() {
        running = false
        for (listener in applicationStateListeners) {
            listener.onResult(false)
        }

        ThanosSelfLog.logVerbose("ThanosApi") { "applicationInBackground is called" }

        handler.uploadLogFileProactiveWithVerify(false)
    }

    /**
     * The config's start and end values are multiplied by 1000 and added to startTimeStampMillis;
     * a value of 0 or less becomes 0. Example: start 60, end 0 and a base of 1,000,000 give
     * startTime 1,060,000 and endTime 0.
     */
    fun scheduleLogFetch(startTimeStampMillis: Long) {
        if (!userLogged) {
            return
        }
        val startTime = (config.readValue(start) as Number).toLong() * 1000
        val endTime = (config.readValue(end) as Number).toLong() * 1000

        logFetchScheduler.schedule(
            from = 1000,
            startTime = if (startTime > 0) {
                startTime + startTimeStampMillis
            } else {
                0
            },
            endTime = if (endTime > 0) {
                endTime + startTimeStampMillis
            } else {
                0
            },
        )
    }

    override fun setPrintLog(open: Boolean) {
        ThanosSelfLog.setPrintLog(open)
    }

    /**
     * 是否真正发送数据
     */
    override fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun getFeatureStates(): HashMap<String, Boolean> {
        return featureStates
    }

    fun setUserLogged(userLogged: Boolean) {
        this.userLogged = userLogged
    }

    override fun isLoggedIn(): Boolean {
        return userLogged
    }

    /**
     * updateLoginState must run first, since the branch below reads the userLogged it sets.
     * Outside the main process the passed id is ignored and the stored one is used. The resulting
     * id drives both the config fetch and the user fields of later envelopes.
     */
    override fun updateUserId(context: Context, userId: Long?) {
        updateLoginState(context, userId)
        val finalUserId: Long?
        if (userLogged) {
            finalUserId = userId
        } else {
            // A file holding "42" gives 42; the empty string written for a cleared id throws
            // NumberFormatException, which is logged and turned into null.
            finalUserId = try {
                readUserIdFile(context)?.toLong()
            } catch (e: NumberFormatException) {
                ThanosSelfLog.logError("ThanosApi") { e.message }

                null
            }
        }

        network.fetchConfig(finalUserId?.toString(), ConfigCallback(this))
        // clientMetaBuilder is changed in place, and its built meta is stored on the shared
        // builder, so every later buildCommonProperty carries this user.
        synchronized(commonPropertyBuilder) {
            commonPropertyBuilder.client_meta(
                clientMetaBuilder.user_login(ThanosApiManager.formatUserLogin(finalUserId))
                    .user_logged(finalUserId != null).build(),
            )
        }
    }

    /**
     * Each feature's config value is cast to Boolean, so a value of another type makes the cast
     * throw.
     */
    fun loadFeatureStates() {
        for (feature in Features.values()) {
            getFeatureStates()[feature.name] = config.readValue(feature.key) as Boolean
        }
    }

    override fun setThanosDataIntercept(thanosDataIntercept: DataIntercept) {
        this.dataInterceptor = thanosDataIntercept
    }

    /**
     * Changes only the user fields of the client meta: no config fetch, no file write, and
     * userLogged is left as it is. A null id sets user_logged to false.
     */
    override fun setUserLogin(context: Context, userId: Long?) {
        synchronized(commonPropertyBuilder) {
            commonPropertyBuilder.client_meta(
                clientMetaBuilder.user_login(ThanosApiManager.formatUserLogin(userId))
                    .user_logged(userId != null).build(),
            )
        }
    }

    override fun setListener(applicationStateListener: ResultCallback) {
        applicationStateListeners.add(applicationStateListener)
    }

    override fun setPagePerformanceStrategy(strategy: PagePerformanceStrategy) {
        pagePerformanceStrategy = strategy
    }

    override fun getPagePerformanceStrategy(): PagePerformanceStrategy = pagePerformanceStrategy

// ===================================== 日志相关逻辑
    override fun i(tag: String?, msg: String?, line: Int, fileName: String?, funcName: String?) {
        // The five direct methods pass levels 1 for v, 2 for d, 3 for i, 4 for w and 5 for e. Null
        // strings become "unknown", and both thread ids are null to mark a direct call.
        writeLog(
            3,
            msg ?: "unknown",
            tag ?: "unknown",
            line,
            fileName ?: "unknown",
            funcName ?: "unknown",
            null,
            null,
        )
    }

    override fun d(tag: String?, msg: String?, line: Int, fileName: String?, funcName: String?) {
        writeLog(
            2,
            msg ?: "unknown",
            tag ?: "unknown",
            line,
            fileName ?: "unknown",
            funcName ?: "unknown",
            null,
            null,
        )
    }

    override fun v(tag: String?, msg: String?, line: Int, fileName: String?, funcName: String?) {
        writeLog(
            1,
            msg ?: "unknown",
            tag ?: "unknown",
            line,
            fileName ?: "unknown",
            funcName ?: "unknown",
            null,
            null,
        )
    }

    override fun w(tag: String?, msg: String?, line: Int, fileName: String?, funcName: String?) {
        writeLog(
            4,
            msg ?: "unknown",
            tag ?: "unknown",
            line,
            fileName ?: "unknown",
            funcName ?: "unknown",
            null,
            null,
        )
    }

    override fun e(tag: String?, msg: String?, line: Int, fileName: String?, funcName: String?) {
        writeLog(
            5,
            msg ?: "unknown",
            tag ?: "unknown",
            line,
            fileName ?: "unknown",
            funcName ?: "unknown",
            null,
            null,
        )
    }

    // 专门为了 LogX 模块设计的字段，因为日志打印时提前实在 LogX 线程中获取了
    override fun writeClientLogDataFromLogX(
        logLevel: Int,
        message: String?,
        tag: String?,
        line: Int,
        fileName: String?,
        funcName: String?,
        tid: Int,
        mainThreadId: Int,
    ) {
        // Note:
        // LogX 的 logLevel 是从 1 开始的，正式的 logLevel 是从 0 开始的
        // 这里减一做一个转化
        writeLog(
            logLevel - 1,
            message ?: "unknown",
            tag ?: "unknown",
            line,
            fileName ?: "unknown",
            funcName ?: "unknown",
            tid,
            mainThreadId,
        )
    }

    /**
     * The order is fixed: feature gate, local print, enabled check, interceptor, then record
     * building. Only direct calls print locally.
     */
    override fun writeLog(
        logLevel: Int,
        originMessage: String,
        tag: String,
        line: Int,
        fileName: String,
        funcName: String,
        logThreadId: Int?,
        mainThreadId: Int?,
    ) {
        if (!FeatureGate.isClientLogAllowed())
            return

        // Local printing happens only for direct calls, where both thread ids are null. LogX
        // calls skip it, and this check runs before the enabled check, so direct calls still print
        // when sending is disabled.
        if (logThreadId == null && mainThreadId == null) {
            // 非 LogX 调用时在本地打印
            ThanosSelfLog.printLog(logLevel, tag, originMessage)
        }

        if (!isEnabled()) {
            return
        }

        // Built before interception so the interceptor sees the same meta, user and offset that
        // the envelope will carry.
        val commonProperty = buildCommonProperty()
        if (dataInterceptor?.interceptClientLogData(
                commonProperty.client_meta.app_id,
                commonProperty.client_meta.device_id, commonProperty.client_meta.app_version,
                commonProperty.client_meta.os_type, commonProperty.client_meta.os_version,
                commonProperty.client_meta.device_model, commonProperty.client_meta.user_login, logLevel, originMessage,
                commonProperty.tm_gmtoff, line, tag, fileName, funcName,
            ) == true
        ) {
            return
        }

        // A LogX call brings its own thread ids, so the main-thread test compares those: tid 1234
        // with mainThreadId 1234 is main. A direct call uses this thread's tid and compares the
        // current Thread with the main Looper's thread.
        val tid = logThreadId?.toLong() ?: Process.myTid().toLong()
        val isMainThread = if (mainThreadId != null) {
            tid == mainThreadId.toLong()
        } else {
            Thread.currentThread() == Looper.getMainLooper().thread
        }

        ThanosSelfLog.logVerbose("ThanosApi") { "threadId = $tid isMainThread = $isMainThread" }

        // Only the stored body is truncated; the local print and the interceptor above got the
        // full originMessage.
        val message = MessageTruncator.truncateToLimit(originMessage)
        val logData = ClientLog.Builder()
            .log_level(ClientLog.LogLevel.fromValue(logLevel))
            .message_body(message)
            .log_printed_timestamp_usec(TimeUtils.getMicroSecondTime())
            .pid(Process.myPid().toLong())
            .tid(tid)
            .is_main_thread(isMainThread)
            .line(line)
            .tag(tag)
            .filename(fileName)
            .func_name(funcName)
            .build()

        // commonProperty and logData are built before the block is handed over, so their
        // timestamps and thread id are taken at call time, whenever the handler runs the block.
        handler.sendWriteMessage {
            val data = Thanos.Builder()
                .common_property(commonProperty)
                .message_name("ClientLog")
                .message_bytes(ByteString.of(*logData.encode()))
                .build()

            data.encode()
        }
    }

    /**
     * Unlike writeLog, this prints nothing locally and does not check isEnabled; only the feature
     * gate and the interceptor can stop it. The interceptor gets the full description, and the
     * stored one is truncated.
     */
    override fun writeClientError(domain: String, code: Int, originErrorDescription: String) {
        if (!FeatureGate.isClientErrorAllowed())
            return

        val commonProperty = buildCommonProperty()

        if (dataInterceptor?.interceptClientErrorLogData(
                commonProperty.client_meta.app_id,
                commonProperty.client_meta.device_id, commonProperty.client_meta.app_version,
                commonProperty.client_meta.os_type, commonProperty.client_meta.os_version,
                commonProperty.client_meta.device_model, commonProperty.client_meta.user_login, domain, code,
                originErrorDescription,
            ) == true
        ) {
            return
        }

        val errorDescription = MessageTruncator.truncateToLimit(originErrorDescription)
        val clientError = ClientError.Builder()
            .domain(domain)
            .code(code)
            .error_description(errorDescription)
            .build()

        handler.sendWriteMessage {
            val data = Thanos.Builder()
                .common_property(commonProperty)
                .message_name("ClientError")
                .message_bytes(ByteString.of(*clientError.encode()))
                .build()

            data.encode()
        }
    }

    /**
     * The timestamp is wall-clock milliseconds times 1000, so 5 ms becomes 5000 usec; the
     * interceptor and the record share this same value. Attributes pass through untruncated, and
     * isEnabled is not checked.
     */
    override fun writeCustomPerformance(domain: String, action: String, value: Double, attributes: Map<String, String>) {
        if (!FeatureGate.isClientCustomPerformanceMetricsAllowed())
            return

        val commonProperty = buildCommonProperty()
        val timestamp = System.currentTimeMillis() * 1000
        if (dataInterceptor?.interceptClientCustomPerformanceData(
                commonProperty.client_meta.app_id,
                commonProperty.client_meta.device_id, commonProperty.client_meta.app_version,
                commonProperty.client_meta.os_type, commonProperty.client_meta.os_version,
                commonProperty.client_meta.device_model, commonProperty.client_meta.user_login, domain, action,
                value, timestamp, attributes,
            ) == true
        ) {
            return
        }

        val metrics = ClientCustomPerformanceMetrics.Builder()
            .domain(domain)
            .action(action)
            .value(value)
            .timestamp_usec(timestamp)
            .attributes(attributes)
            .build()

        handler.sendWriteMessage {
            val data = Thanos.Builder()
                .common_property(commonProperty)
                .message_name("ClientCustomPerformanceMetrics")
                .message_bytes(ByteString.of(*metrics.encode()))
                .build()

            data.encode()
        }
    }

// ===================================== 一些测试用的方法

    override fun sendMessage(callback: (CommonProperty) -> ByteArray?) {
        // Unlike the write methods, the common property is built inside the block, so its UUID and
        // timestamp come from when the handler runs it. Nothing is posted while disabled.
        if (isEnabled()) {
            // 先处理一个异步请求
            handler.sendWriteMessage(bytesBlock = {
                val commonProperty = buildCommonProperty()

                callback(commonProperty)
            })
        }
    }

    override fun deleteAllLogFiles() {
        if (isEnabled()) {
            handler.sendMessage(1007)
        }
    }

    /**
     * The path travels with message 1006, and only while sending is enabled.
     */
    override fun deleteLogFile(filePath: String) {
        if (isEnabled()) {
            handler.sendMessage(1006, filePath)
        }
    }

    /**
     * These two simulate methods post their messages whether or not sending is enabled.
     */
    override fun simulateBadFetchLogFile() {
        handler.sendMessage(2001)
    }

    override fun simulateGoodFetchLogFile() {
        handler.sendMessage(2000)
    }

    override fun addNetworkBreakListener(listener: NetworkReportListener) {
        if (networkReportListeners.contains(listener)) return
        networkReportListeners.add(listener)
    }

    override fun removeNetworkBreakListener(listener: NetworkReportListener) {
        networkReportListeners.remove(listener)
    }

    /**
     * Returns the live list behind a read-only type, so later add or remove calls show through.
     */
    fun getNetworkReportListeners(): List<NetworkReportListener> = networkReportListeners

    override fun generateNetworkReport(
        onProgress: ((Int) -> Unit)?,
        onError: ((NetworkReportError) -> Unit)?,
        onComplete: (() -> Unit)?,
    ): Boolean {
        // A new NetworkReportHelper is made on each call, so no helper is kept between reports;
        // its boolean result is returned unchanged.
        return NetworkReportHelper().makeReport(onProgress, onError, onComplete, false)
    }
}
