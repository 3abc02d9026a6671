package com.liulishuo.thanos.performance

import android.app.Activity
import android.view.View

/**
 * 自定义 View Hook 的接口，用来拦截 Window 的使用
 */
interface PageViewHook {

    /**
     * 对传入 window 的 decorView 进行包装
     * @param decorView 默认的 decorView
     * @return View 用来作为 Window 设置的 decorView
     */
    fun wrapView(activity: Activity, decorView: View): View

    /**
     * 某些页面不需要创建我们自己的 ThanosDecorView，使用原生的 decorView 即可
     */
    fun shouldIntercept(activity: Activity, index: Int): Boolean
}
