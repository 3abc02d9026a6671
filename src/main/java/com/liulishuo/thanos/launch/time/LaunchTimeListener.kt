/*
 * Callbacks that feed cold launch milestones into the collector.
 */
package com.liulishuo.thanos.launch.time

interface LaunchTimeListener {

    fun onCreateEnd(timestamp: Long)

    fun onInitializeEnd(timestamp: Long)

    fun onColdStart(timestamp: Long)
}
