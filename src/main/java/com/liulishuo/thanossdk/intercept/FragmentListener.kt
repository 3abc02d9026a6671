/*
 * Declares fragment event callbacks with do-nothing defaults. The fragment is typed Any, so one
 * listener serves any fragment class. By default the view hook hands back the view it got, null
 * included.
 */
package com.liulishuo.thanossdk.intercept

import android.view.View

/**
 * Hears fragment events through FragmentEventDispatcher. onFragmentViewCreated returns the view to
 * hand on (the same one unless the listener wraps it).
 */
interface FragmentListener {
    fun onFragmentViewCreated(target: Any, timestamp: Long, pageId: String?, view: View?): View? = view
    fun onFragmentHiddenChanged(target: Any, timestamp: Long, pageId: String?, hidden: Boolean) {}
    fun onFragmentVisibilityChanged(target: Any, timestamp: Long, pageId: String?, visible: Boolean) {}
    fun onFragmentCreated(target: Any, timestamp: Long, pageId: String?) {}
    fun onFragmentDestroyed(target: Any, timestamp: Long, pageId: String?) {}
    fun onFragmentResumed(target: Any, timestamp: Long, pageId: String?) {}
    fun onFragmentPaused(target: Any, timestamp: Long, pageId: String?) {}
}
