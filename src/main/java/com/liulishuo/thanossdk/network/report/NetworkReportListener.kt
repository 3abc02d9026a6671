/*
 * A one-method contract; its Boolean result is the only thing a caller gets back from a listener.
 */
package com.liulishuo.thanossdk.network.report

/**
 * Asked for a diagnosis report when requests to the report domains break; returns true when it
 * made one, so later listeners are not asked.
 */
interface NetworkReportListener {
    fun tryReport(): Boolean
}
