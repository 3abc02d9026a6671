package com.liulishuo.thanossdk

import kotlin.jvm.functions.Function0

internal class MessageTask2 (
    private val thanosHandler: ThanosHandler,
    private val callback: Function0<*>
) : Runnable {
    /**
     * Every run sends another message, so reusing this task delivers the callback again.
     */
    override fun run() {
        // Send message 1001 carrying the callback to the handler
        thanosHandler.mHandler.sendMessage(thanosHandler.createMessageByParam(1001,callback))
    }
}
