/*
 * Narrows FragmentListener to three hooks by forwarding onFragmentCreated, onFragmentViewCreated
 * and onFragmentDestroyed to the fragmentOn methods, and the other events stay no-ops. The view
 * hook's return becomes the view result. By default the fragment's view passes through unchanged,
 * and returning another view hands that one on instead. Overriding the forwarding methods bypasses
 * these hooks.
 */
package com.liulishuo.thanossdk.interfaces

import android.view.View
import com.liulishuo.thanossdk.intercept.FragmentListener

/**
 * Fragment listener that hears a fragment's create, view creation (and may wrap the view) and
 * destroy.
 */
interface IFragmentLifeCycleListener : FragmentListener {
    fun fragmentOnCreateEnter(fragment: Any, time: Long, pageId: String?) {}

    fun fragmentOnCreateViewExit(fragment: Any, time: Long, pageId: String?, fragmentView: View?): View? = fragmentView

    fun fragmentOnDestroyEnter(fragment: Any, time: Long, pageId: String?) {}

    override fun onFragmentCreated(target: Any, timestamp: Long, pageId: String?) =
        fragmentOnCreateEnter(target, timestamp, pageId)

    override fun onFragmentViewCreated(target: Any, timestamp: Long, pageId: String?, view: View?): View? =
        fragmentOnCreateViewExit(target, timestamp, pageId, view)

    override fun onFragmentDestroyed(target: Any, timestamp: Long, pageId: String?) =
        fragmentOnDestroyEnter(target, timestamp, pageId)
}
