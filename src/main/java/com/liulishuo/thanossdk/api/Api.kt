package com.liulishuo.thanossdk.api

import android.content.Context
import com.liulishuo.thanossdk.interfaces.IFragmentLifeCycleListener
import com.liulishuo.thanossdk.api.ThanosApiManager.noop
import com.liulishuo.thanossdk.intercept.DataIntercept
import com.liulishuo.thanossdk.intercept.ResultCallback
import com.liulishuo.thanossdk.model.PagePerformanceStrategy
import com.liulishuo.thanossdk.network.report.NetworkReportListener
import com.liulishuo.thanossdk.network.report.NetworkReportError
import okhttp3.OkHttpClient
import thanos.CommonProperty
import java.io.IOException

/**
 * Every member has a default body, so an implementation compiles without overriding any of them.
 * The defaults that return values give fixed results and ignore their arguments.
 */
interface Api {
    /**
     * 初始化接口
     *
     * @param appId                    对应平台上的APP_ID
     * @param appSecret                对应平台上的APP_SECRET
     * @param isStaging                是否测试环境
     * @param deviceId                 对应唯一标识id
     * @param user_login               userId(可以为空)
     * @param okHttpBuilder            外部okhttp的builder
     */
    fun init(context: Context, appId: String,
             deviceId: String,
             appSecret: String,
             user_login: Long? = null,
             okHttpBuilder: OkHttpClient.Builder, isStaging: Boolean = false) {
    }

    /**
     * 更新用户id
     */
    fun updateUserId(context: Context, user_login: Long? = null) {
        noop()
    }


    /**
     * 添加网络异常监听
     */

    fun addNetworkBreakListener(listener: NetworkReportListener) {
        noop()
    }


    fun getIFragmentLifeCycleListeners(): List<IFragmentLifeCycleListener>? {
        // The default is null rather than an empty list, so callers must handle null before
        // iterating.
        return null
    }

    /**
     * 移除 NetworkBreakListener
     */
    fun removeNetworkBreakListener(listener: NetworkReportListener) {
        noop()
    }

    fun generateNetworkReport(
            progressCallBack: ((progress: Int) -> Unit)?,
            errorCallBack: ((error: NetworkReportError) -> Unit)?,
            completeCallBack: (() -> Unit)?
    ): Boolean {
        // The default returns false and never invokes any of the three callbacks, so a caller must
        // not wait on them when this result is false.
        return false
    }

    fun isApplicationForeground(): Boolean {
        // The default reports foreground, so without an override callers treat the app as always
        // being in the foreground.
        return true
    }
    fun setListener(applicationStateListener: ResultCallback) {
        noop()
    }

    fun setThanosDataIntercept(thanosDataIntercept: DataIntercept) {
        noop()
    }

    /**
     * 在application中销毁
     */
    fun applicationDestroy() {
        noop()

    }


    /**
     * 对于log数据的获取
     *
     * @param level        日志级别
     * @param tag          tag
     * @param message      message
     * @param funcLine     日志生成的行数（可选）
     * @param fileName     日志生成的文件名（可选）
     * @param funcName     日志生成的方法名（可选）
     * @param tid          线程id
     * @param mainThreadId 主线程id
     */
    fun writeClientLogDataFromLogX(level: Int, message: String?, tag: String?, funcLine: Int = -1, fileName: String? = "unknown", funcName: String? = "unknown", tid: Int, mainThreadId: Int) {
        noop()

    }

    /**
     * 性能指标策略配置
     */
    fun setPagePerformanceStrategy(strategy: PagePerformanceStrategy) {
        noop()
    }

    /**
     * True when pages are not waited on for their data (ThanosDataLoadable), so the first frame
     * ends every page's measurement.
     */
    fun isLoadDataDisabled(): Boolean = false

    fun getPagePerformanceStrategy(): PagePerformanceStrategy? {
        // The default is null, so callers need a fallback strategy until an implementation returns
        // one.
        return null
    }


    fun simulateBadFetchLogFile() {
        noop()
    }

    fun simulateGoodFetchLogFile() {
        noop()
    }


    /**
     * 设置log是否输出控制台
     */
    fun setPrintLog(isPrint: Boolean) {
        noop()

    }
    /**
     * 刪除所有的日志
     */
    fun deleteAllLogFiles()= noop()

    /**
     * 计算所有log文件的大小
     *
     * @return -1代表出问题
     */
    @Throws(IOException::class)
    fun getAllLogFileSize(): Long? {
        // The default returns -1, the documented error value, rather than null. Callers of the
        // nullable result should check for both -1 and null.
        return -1
    }


    /**
     * 展示sp中的数据
     */
    fun showSPValue(): String {
        // The default is the fixed text "nothing", not an empty string.
        return "nothing"
    }


    fun applicationInBackground() {
        noop()

    }

    fun applicationInForeground() {
        noop()

    }

    /**
     * 更加复杂的比如二进制数据发送
     */
    fun sendMessage(callback: (commonProperty: CommonProperty) -> ByteArray?) {
        noop()

    }
    /**
     * V - Verbose
     * @param tag A references this parameter to identify where the log come from.
     * @param message A message you would like log.
     * @param funcLine (Optional) Log comes from code line.
     * @param fileName (Optional) Log comes from filename.
     * @param funcName (Optional) Log comes from method.
     */
    fun v(tag: String?, message: String?, funcLine: Int = -1, fileName: String? = "unknown", funcName: String? = "unknown") {
        // When the caller omits the source location, funcLine falls back to -1 and fileName and
        // funcName fall back to "unknown". The other log levels share the same defaults.
        noop()
    }

    /**
     * W - Warn
     */
    fun w(tag: String?, message: String?, funcLine: Int = -1, fileName: String? = "unknown", funcName: String? = "unknown") {
        noop()
    }

    /**
     * I - Informative
     */
    fun i(tag: String?, message: String?, funcLine: Int = -1, fileName: String? = "unknown", funcName: String? = "unknown") {
        noop()
    }

    /**
     * E - Error
     */
    fun e(tag: String?, message: String?, funcLine: Int = -1, fileName: String? = "unknown", funcName: String? = "unknown") {
        noop()
    }

    /**
     * D - Debug
     */
    fun d(tag: String?, message: String?, funcLine: Int = -1, fileName: String? = "unknown", funcName: String? = "unknown") {
        noop()
    }

    /**
     * To record an error event in app.
     * @param domain A literal string for differentiating error sources.
     * @param code A integer representing the error code.
     * @param originErrorDescription A literal string explaining the error in "KEY:VALUE" format as below:
     *
     * "key1:value1,key2:value2"
     *
     * You can separate multiple items by ","
     */
    fun writeClientError(domain: String, code: Int, originErrorDescription: String) {
        noop()
    }
    /**
     * 自己打点
     *
     * @param domain      自己的domain
     * @param action      行为
     * @param actionValue 具体数据
     */
    fun writeCustomPerformance(domain: String, action: String, actionValue: Double, attributes: Map<String, String> = mapOf()) {
        noop()
    }


}
