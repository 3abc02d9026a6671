package com.liulishuo.kion.common.timemachine.ext

import com.liulishuo.kion.common.timemachine.TimeMachine

fun TimeMachine.start() = startFromFirst()
