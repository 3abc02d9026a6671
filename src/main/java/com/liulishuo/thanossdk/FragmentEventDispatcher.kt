/*
 * Passes fragment lifecycle events to listeners, calling them in the order they were added, from
 * one shared process-wide list. dispatchViewCreated chains the listeners: each one gets the view
 * returned by the one before, so any listener can wrap or replace it, and the caller gets the last
 * result. Hidden and visibility events reach listeners only for an androidx Fragment target.
 * Created, destroyed, resumed and paused events reach listeners for any target.
 */
package com.liulishuo.thanossdk

import android.view.View
import androidx.fragment.app.Fragment
import com.liulishuo.thanossdk.intercept.FragmentListener
import com.liulishuo.thanossdk.utils.FragmentUtils

object FragmentEventDispatcher {

    private val listeners = ArrayList<FragmentListener>()

    /**
     * Returns the backing list itself under a read-only type, so listeners added later also show
     * up through it.
     */
    fun getListeners(): List<FragmentListener> {
        return listeners
    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice for each event.
     */
    fun addListener(listener: FragmentListener) {
        listeners.add(listener)
    }

    fun dispatchViewCreated(target: Any, componentId: Long, componentTag: String?, view: View?): View? {
        // A target that is not a fragment gets its view back unchanged, and no listener is called.
        if (!FragmentUtils.isFragment(target)) {
            return view
        }
        // With listeners A then B, B receives A's returned view and the caller gets B's; with no
        // listeners the given view comes back.
        var reView = view
        listeners.forEach {
            reView = it.onFragmentViewCreated(target, componentId, componentTag, reView)
        }
        return reView
    }

    fun dispatchFragmentHiddenChanged(target: Any, componentId: Long, componentTag: String?, hidden: Boolean) {
        if (target is Fragment) {
            listeners.forEach {
                it.onFragmentHiddenChanged(target, componentId, componentTag, hidden)
            }
        }
    }

    fun dispatchFragmentVisibilityChanged(target: Any, componentId: Long, componentTag: String?, visible: Boolean) {
        if (target is Fragment) {
            listeners.forEach {
                it.onFragmentVisibilityChanged(target, componentId, componentTag, visible)
            }
        }
    }

    fun dispatchFragmentCreated(target: Any, componentId: Long, componentTag: String?) {
        listeners.forEach {
            it.onFragmentCreated(target, componentId, componentTag)
        }
    }

    fun dispatchFragmentDestroyed(target: Any, componentId: Long, componentTag: String?) {
        listeners.forEach {
            it.onFragmentDestroyed(target, componentId, componentTag)
        }
    }

    fun dispatchFragmentResumed(target: Any, componentId: Long, componentTag: String?) {
        listeners.forEach {
            it.onFragmentResumed(target, componentId, componentTag)
        }
    }

    fun dispatchFragmentPaused(target: Any, componentId: Long, componentTag: String?) {
        listeners.forEach {
            it.onFragmentPaused(target, componentId, componentTag)
        }
    }
}
