/*
 * Runs an ordered list of statuses, built through chained builder calls, as a lifecycle-bound
 * sequence. Block and NPCBlock statuses run their start callback at once. A CountDown status runs
 * its start callback, waits its duration in a main-thread coroutine, then calls finishBlock and
 * moves on when autoToNextStatus is set. Navigation methods call stop() before starting a status,
 * and stop() cancels the coroutine scope. All of them share the running flag and autoToNextStatus.
 * On ON_DESTROY the machine stops and drops every status and callback.
 */
package com.liulishuo.kion.common.timemachine

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class TimeMachine(lifecycle: Lifecycle) : ITimeMachine, LifecycleObserver {
    private val tagName = "TimeMachine"

    private val statusList = arrayListOf<TimeStatus>()
    /**
     * NPC statuses are also stored in statusList, so this list serves only toNearestNPCStatus,
     * which jumps to the last one added.
     */
    private val statusNPCList = arrayListOf<TimeStatus.NPCBlock>()
    private val statusStartBlockList = arrayListOf<(TimeVo) -> Unit>()
    /**
     * startTimeStatus sets this with indexOf, so a status reached through statusNPCList also moves
     * the position.
     */
    private var currentIndex = 0

    // 是否状态走完后自动触发下一个状态走行
    private var autoToNextStatus = true

    // 基础状态控制running，其它方法用这个running做判断
    private val running = AtomicBoolean(false)

    private val isRunning: Boolean
        get() = running.get()

    private var coroutineScope: CoroutineScope? = null

    init {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        stop()
        coroutineScope?.cancel()
        statusList.clear()
        statusNPCList.clear()
        statusStartBlockList.clear()
    }

    // 从第一个状态开始
    override fun startFromFirst(autoToNextStatus: Boolean) {
        // Returns while a status runs, so a Block status, which never clears running itself,
        // blocks this until stop() is called.
        if (isRunning || statusList.isEmpty()) {
            return
        }
        stop()
        this.autoToNextStatus = autoToNextStatus
        startTimeStatus(statusList.first())
    }

    // 手动走下一个状态
    override fun nextStatus() {
        stop()
        // For example, with 3 statuses and currentIndex 2, this is false, so the machine is only
        // stopped and nothing starts.
        if (currentIndex < statusList.size - 1) {
            autoToNextStatus = true
            currentIndex++
            statusList.getOrNull(currentIndex)?.let { startTimeStatus(it) }
        }
    }

    // 走到最后一个NPCBlock状态
    override fun toNearestNPCStatus() {
        if (statusNPCList.isEmpty()) {
            return
        }
        stop()
        autoToNextStatus = true
        startTimeStatus(statusNPCList.last())
    }

    // 清除status
    fun clearStatus(): TimeMachine {
        statusList.clear()
        statusNPCList.clear()
        currentIndex = 0
        stop()
        return this
    }

    // 做到每一个状态的开始，common操作
    fun doOnEachStatusStart(statusStartBlock: (TimeVo) -> Unit): TimeMachine {
        statusStartBlockList.add(statusStartBlock)
        return this
    }

    // 恢复当前的状态，forceResume为true时先停止正在运行的状态
    override fun resumeCurrentStatus(forceResume: Boolean) {
        if (forceResume) {
            stop()
        }
        // Without forceResume, a running status is left untouched.
        if (isRunning || statusList.isEmpty()) {
            return
        }
        stop()
        autoToNextStatus = true
        statusList.getOrNull(currentIndex)?.let { startTimeStatus(it) }
    }

    // 手动走前一个状态
    override fun preStatus() {
        stop()
        if (currentIndex > 0) {
            autoToNextStatus = true
            currentIndex--
            statusList.getOrNull(currentIndex)?.let { startTimeStatus(it) }
        }
    }

    fun currentStatus(): TimeStatus? {
        return statusList.getOrNull(currentIndex)
    }

    fun getStatusCount(): Int {
        return statusList.size
    }

    fun isLastStatus(): Boolean {
        // An empty list gives size - 1 = -1, so index 0 already counts as last.
        return currentIndex >= statusList.size - 1
    }

    override fun stop() {
        // Cleared so that no later doOnFinish auto-advances until a navigation method sets it
        // again.
        autoToNextStatus = false
        running.set(false)
        coroutineScope?.cancel()
    }

    fun buildBlockStatus(statusMsg: String, startBlock: (timeVo: TimeVo) -> Unit): TimeMachine {
        statusList.add(TimeStatus.Block(statusMsg, startBlock))
        return this
    }

    fun buildNPCBlockStatus(statusMsg: String, startBlock: (timeVo: TimeVo) -> Unit): TimeMachine {
        val npc = TimeStatus.NPCBlock(statusMsg, startBlock)
        statusList.add(npc)
        statusNPCList.add(npc)
        return this
    }

    fun buildCountDownStatus(durationInMillis: Long, statusMsg: String, startBlock: (timeVo: TimeVo) -> Unit): TimeMachine {
        statusList.add(TimeStatus.CountDown(durationInMillis, statusMsg, startBlock))
        return this
    }

    private fun startTimeStatus(status: TimeStatus) {
        // Set before the callbacks run, and for Block statuses it stays true until stop().
        running.set(true)
        // Common callbacks run in registration order, before currentIndex moves to the new status.
        statusStartBlockList.forEach {
            it.invoke(status.timeVo)
        }

        val doOnStart = {
            currentIndex = statusList.indexOf(status)
            status.startBlock(status.timeVo)
        }

        val doOnFinish = {
            if (currentIndex < statusList.size - 1) {
                status.finishBlock(status.timeVo)
                if (autoToNextStatus) {
                    nextStatus()
                }
            }
        }

        // Block和NPCBlock没有时长，直接执行开始
        if (status is TimeStatus.Block || status is TimeStatus.NPCBlock) {
            doOnStart()
            return
        }

        // 重置CoroutineScope
        coroutineScope?.cancel()
        // Each CountDown gets a new scope because a cancelled scope cannot launch again. On
        // Dispatchers.Main, the callbacks and index changes run on the main thread.
        coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope?.launch {
            try {
                doOnStart()
                // When stop() cancels the scope, delay throws CancellationException. The catch
                // logs it; stop() has cleared running already, and a status started since keeps it.
                delay(status.durationInMillis)
                // Cleared before doOnFinish, so a next status started from there stays running.
                running.set(false)
                doOnFinish()
            } catch (e: Exception) {
                // Exceptions thrown by startBlock, finishBlock or a status started through
                // nextStatus also land here.
                Log.e(tagName, "startTimeStatus currentIndex = $currentIndex , Exception = $e ")
                if (e !is CancellationException) running.set(false)
            }
        }
    }
}
