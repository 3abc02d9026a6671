/*
 * Measures how long an app launch takes and reports it once the first page resumes. onColdStart
 * marks a cold launch, and onResult(false) marks a hot one; either sets launchPending. Lifecycle
 * callbacks then write timestamps into the shared LaunchTimeStore, and onPause reads the feature
 * gate into shouldReport. When launchPending is true, onResume turns the stored timestamps into
 * durations, builds an AppLaunchTime and logs it. It then sends it wrapped in a Thanos message and
 * clears the store and builder for the next launch.
 */
package com.liulishuo.thanos.launch.time

import android.app.Activity
import com.liulishuo.thanossdk.LifecycleDispatcher
import com.liulishuo.thanossdk.api.ThanosApiManager
import com.liulishuo.thanossdk.intercept.ActivityListener
import com.liulishuo.thanossdk.intercept.ResultCallback
import com.liulishuo.thanossdk.interfaces.IRegister
import com.liulishuo.thanossdk.utils.FeatureGate
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okio.ByteString
import thanos.AppLaunchTime
import thanos.Thanos

object AppLaunchTimeCollector : LaunchTimeListener, ResultCallback, ActivityListener,
    IRegister {
    // 启动流程开始后为 true，等待页面 resume 时结束本次启动
    private var launchPending = false
    // 是否需要上报，由动态开关决定
    private var shouldReport = true
    /**
     * Holds the fields of the current launch and is replaced after each report, so type and start
     * time do not leak into the next one.
     */
    private var launchTimeBuilder = AppLaunchTime.Builder()

    const val TAG = "CollectAppLaunchTime"

    /**
     * onDestroy, onCreate and onStart only defer to the interface defaults; launch timing uses
     * pause, stop and resume.
     */
    override fun onDestroy(activity: Activity, timestamp: Long, pageId: String?) {
        super.onDestroy(activity, timestamp, pageId)
    }

    override fun onCreate(activity: Activity, timestamp: Long, pageId: String?) {
        super.onCreate(activity, timestamp, pageId)
    }

    override fun onStart(activity: Activity, timestamp: Long, pageId: String?) {
        super.onStart(activity, timestamp, pageId)
    }

    /**
     * 当 Activity resume 的时候回调，即视为本次启动结束
     * 如果是热启动的情况，需取值热启动开始时间，作为 build 参数
     */
    override fun onResume(activity: Activity, timestamp: Long, pageId: String?) {
        // Recorded on every resume, even with no launch pending, so the stored end time is always
        // the latest resume.
        LaunchTimeStore.withPageLoadEndTime(timestamp)
        // Cleared before the gate check, so a pending launch with reporting off is dropped rather
        // than carried to a later resume.
        if (launchPending) {
            launchPending = false
            if (shouldReport) {
                // 热启动
                if (AppLaunchTime.LaunchType.HOT == launchTimeBuilder.type) {
                    // Zero means onStop recorded nothing, so the pause time is the start instead.
                    // For example, stop at 1000 and resume at 1300 give a start of 1000 and 300
                    // for both page load and hot launch durations.
                    if (LaunchTimeStore.hotLaunchStartTime != 0L) {
                        launchTimeBuilder.launch_start_timestamp_usec(LaunchTimeStore.hotLaunchStartTime)
                    } else {
                        launchTimeBuilder.launch_start_timestamp_usec(LaunchTimeStore.resumeStartTime)
                    }
                    // The builder field is nullable, so a missing start reads as 0.
                    launchTimeBuilder.page_load_duration_usec(
                        LaunchTimeStore.pageLoadEndTime - launchTimeBuilder.launch_start_timestamp_usec.longOrZero()
                    )

                    launchTimeBuilder.hot_launch_duration_usec(
                        LaunchTimeStore.pageLoadEndTime - launchTimeBuilder.launch_start_timestamp_usec.longOrZero()
                    )
                } else {
                    // Builder 时 launch_start_timestamp_usec 的值在 coldStart 的时候就已经设置好了
                    // 不需要在这里再进行赋值了
                    launchTimeBuilder.initialize_duration_usec(LaunchTimeStore.initializeEndTime - LaunchTimeStore.launchStartTime)
                    // Each cold stage is the gap between consecutive stored timestamps. For
                    // example, start 100, init end 250, create end 400, resume start 450 and
                    // resume 600 give 150, 150, 150 and a cold total of 500.
                    launchTimeBuilder.create_duration_usec(LaunchTimeStore.createEndTime - LaunchTimeStore.initializeEndTime)
                    launchTimeBuilder.page_load_duration_usec(
                        LaunchTimeStore.pageLoadEndTime - LaunchTimeStore.resumeStartTime
                    )

                    launchTimeBuilder.cold_launch_duration_usec(LaunchTimeStore.pageLoadEndTime - LaunchTimeStore.launchStartTime)
                }
                launchTimeBuilder.page_id(pageId)
                val launchTime = launchTimeBuilder.build()
                logLaunchTime(launchTime)
                // The encoded AppLaunchTime becomes the payload bytes of the outer Thanos
                // envelope.
                uploadLaunchTime(ByteString.of(*launchTime.encode()))
                LaunchTimeStore.clean()
                launchTimeBuilder = AppLaunchTime.Builder()
            }
        }
    }

    /**
     * 用来记录 resume 开始时间
     */
    override fun onPause(activity: Activity, timestamp: Long, pageId: String?) {
        if (launchPending) {
            // The gate is read again at every pause while a launch is pending, and its result also
            // decides onStop and onResume.
            shouldReport = FeatureGate.isAppLaunchTimeAllowed()
            if (shouldReport) {
                // Registers this object with the API so that onResult can later mark a hot launch.
                ThanosApiManager.getApi().setListener(this)
                LaunchTimeStore.withResumeStartTime(timestamp)
            }
        }
    }

    override fun onCreateEnd(timestamp: Long) {
        LaunchTimeStore.withCreateEndTime(timestamp)
    }

    override fun onInitializeEnd(timestamp: Long) {
        LaunchTimeStore.withInitializeEndTime(timestamp)
    }

    /**
     * The start time goes both to the builder, for the report, and to the store, for the cold
     * duration arithmetic.
     */
    override fun onColdStart(timestamp: Long) {
        launchTimeBuilder.type(AppLaunchTime.LaunchType.COLD)
        launchTimeBuilder.launch_start_timestamp_usec(timestamp)
        LaunchTimeStore.withLaunchStartTime(timestamp)
        launchPending = true
    }

    /**
     * 返回的回调，用来区分热启动、冷启动
     */
    override fun onResult(isFinished: Boolean) {
        // Only an unfinished result opens a hot launch; a finished result changes nothing.
        if (!isFinished) {
            launchPending = true
            launchTimeBuilder.type(AppLaunchTime.LaunchType.HOT)
        }
    }

    /**
     * Subscribes to the lifecycle dispatcher, which is what delivers the Activity callbacks above.
     */
    override fun register() {
        LifecycleDispatcher.addListener(this)
    }

    private fun Long?.longOrZero(): Long {
        return this ?: 0
    }

    private fun uploadLaunchTime(protoBytes: ByteString) {
        // The lambda gets the common property as it and returns the encoded envelope bytes for the
        // API to send.
        ThanosApiManager.getApi().sendMessage {
            val thanos = Thanos.Builder()
                .common_property(it)
                .message_name("AppLaunchTime")
                .message_bytes(protoBytes)
                .build()
            thanos.encode()
        }
    }

    private fun logLaunchTime(launchTime: AppLaunchTime) {
        ThanosSelfLog.i(TAG) {
            launchTime.toString()
        }
    }

    /**
     * 用来记录热启动的开始时间
     */
    override fun onStop(activity: Activity, timestamp: Long, pageId: String?) {
        // 只收集冷启动和热启动的数据，存在不同 Activity 之间进行切换的情况，需要过滤掉切换的数据收集
        if (launchPending) {
            // 只有确认上报本次启动信息以后（动态开关打开），才去上报热启动耗时
            if (shouldReport) {
                // This stop time is the start of the next hot launch, and the store is cleared
                // after each report.
                LaunchTimeStore.withHotLaunchStartTime(timestamp)
            }
        }
    }
}
