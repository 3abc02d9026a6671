package com.liulishuo.kion.common.timemachine

/**
 * Starts a built TimeMachine from its first status.
 */
object TimeMachineHelper {
    fun start(timeMachine: TimeMachine) = timeMachine.startFromFirst()

    fun run(timeMachine: TimeMachine) = start(timeMachine)
}

/**
 * The same start, as callers reach it through TimeMachine2.
 */
class TimeMachine2 {
    companion object {
        val TimeMachineHelper = com.liulishuo.kion.common.timemachine.TimeMachineHelper

        fun TimeMachine.start() = startFromFirst()
    }
}
