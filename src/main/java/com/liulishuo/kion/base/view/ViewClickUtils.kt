/*
 * Throttles clicks by keeping each view's delay and last-click time in view tags. isClickAllowed
 * compares the gap between clicks and stores the new time. click wires a TrackingClickListener
 * with no throttle, while clickWithTrigger stores the delay and wires a TriggerClickListener.
 */
package com.liulishuo.kion.base.view

import android.view.View
import com.liulishuo.kion.base.R

// 是否允许点击
val View.isClickAllowed: Boolean
    get() = isTriggerAllowed(this)

// 获取点击的时间间隔
private var <T : View> T.triggerDelay: Long
    get() = if (getTag(R.id.trigger_delay) != null) {
        getTag(R.id.trigger_delay) as Long
    } else 500L
    // 设置点击的时间间隔
    set(value) = setTag(R.id.trigger_delay, value)

// 获取上次触发点击的时间
private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(R.id.trigger_last_time) != null) {
        getTag(R.id.trigger_last_time) as Long
    } else 0L
    // 设置上次触发点击的时间
    set(value) = setTag(R.id.trigger_last_time, value)

// 设置点击的时间间隔
fun View.withTrigger(delay: Long = 500): View {
    triggerDelay = delay
    return this
}

// 判断是否允许点击
private fun <T: View> isTriggerAllowed(view : T): Boolean {
    val currentTime = System.currentTimeMillis()
    val delta = (currentTime - view.triggerLastTime >= view.triggerDelay)
    // The time is stored even for rejected clicks. With a delay of 500 and a last time of 1000, a
    // click at 1300 is refused and resets the last time to 1300, so a click at 1700 is refused
    // too.
    view.triggerLastTime = currentTime
    return delta
}

/**
 * 设置点击代码
 *
 * @param func 点击触发的方法
 */
fun View.click(func: (View) -> Unit) {
    setOnClickListener (TrackingClickListener(func))
}

/**
 * 设置不重复点击代码
 *
 * @param triggerDelay 触发限制时间间隔
 * @param block 点击触发的方法
 */
fun View.clickWithTrigger(triggerDelay: Long = 500, block: (View) -> Unit){
    triggerDelay.let { this.triggerDelay = triggerDelay }
    setOnClickListener(TriggerClickListener(this, block))
}
