package com.liulishuo.kion.common.timemachine

/**
 * Steps through a list of timed statuses: from the first, forward, back, or to the last NPC one.
 */
interface ITimeMachine {
    fun startFromFirst(autoToNextStatus: Boolean = true)

    fun nextStatus()

    fun preStatus()

    fun toNearestNPCStatus()

    fun resumeCurrentStatus(forceResume: Boolean = false)

    fun stop()
}
