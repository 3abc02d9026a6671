/*
 * Receives activity lifecycle, fragment and app-state callbacks from the SDK dispatchers and
 * tracks which activity and fragment are current. It forwards each page appear or disappear as
 * page, sub-page, source and source sub-page to the registered UserBehaviorInterface listeners.
 * App active or background results go to AppStateEventCollector while the gate allows it. register
 * hooks the dispatchers and the API listener and adds both collectors. The shared state is the
 * last resumed activity, the last created activity (used as source), the last shown fragment (used
 * as source sub-page) and a flag recording a fragment pause.
 */
package com.liulishuo.thanos.user.behavior

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.liulishuo.kion.R
import com.liulishuo.thanossdk.FragmentEventDispatcher
import com.liulishuo.thanossdk.LifecycleDispatcher
import com.liulishuo.thanossdk.api.ThanosApiManager
import com.liulishuo.thanossdk.intercept.ActivityListener
import com.liulishuo.thanossdk.intercept.FragmentListener
import com.liulishuo.thanossdk.intercept.ResultCallback
import com.liulishuo.thanossdk.interfaces.IRegister
import com.liulishuo.thanossdk.utils.FeatureGate

object UserBehaviorTracker : ActivityListener, FragmentListener, ResultCallback, IRegister {
    private var currentPageId: String? = null
    private var currentFragmentPageId: String? = null
    private var lastActivityPageId: String? = null
    /**
     * Set when a visible fragment pauses, so the next onCreate keeps that fragment as the source
     * sub-page instead of clearing it; that onCreate then resets the flag.
     */
    private var fragmentResumedFlag = false
    /**
     * A plain list; adding the same listener twice makes it receive every event twice.
     */
    private val listeners = arrayListOf<UserBehaviorInterface>()
    const val TAG = "CollectUserBehavior"

    override fun onCreate(activity: Activity, timestamp: Long, pageId: String?) {
        // The source is read before it is updated below. If A is created and then B, B's appear
        // event has source A.
        notifyPageWillAppear(timestamp, pageId, null, lastActivityPageId, currentFragmentPageId)
        lastActivityPageId = pageId
        if (!fragmentResumedFlag) {
            currentFragmentPageId = null
        }
        fragmentResumedFlag = false
    }

    override fun onResume(activity: Activity, timestamp: Long, pageId: String?) {
        // After onCreate, lastActivityPageId already holds this activity's id, so a fresh
        // activity's resume event names itself as the source.
        notifyPageWillAppear(timestamp, pageId, null, lastActivityPageId, currentFragmentPageId)
        currentPageId = pageId
    }

    override fun onFragmentResumed(fragment: Any, timestamp: Long, pageId: String?) {
        // Only a fragment that is not hidden and whose userVisibleHint is true counts. It is
        // reported as a sub-page of the last resumed activity.
        if (fragment is Fragment && !fragment.isHidden && fragment.userVisibleHint) {
            notifyPageWillAppear(timestamp, currentPageId, pageId, lastActivityPageId, currentFragmentPageId)
            currentFragmentPageId = pageId
        }
    }

    override fun onFragmentPaused(fragment: Any, timestamp: Long, pageId: String?) {
        if (fragment is Fragment && !fragment.isHidden && fragment.userVisibleHint) {
            notifyPageWillDisappear(timestamp, currentPageId, pageId, lastActivityPageId, currentFragmentPageId)
            fragmentResumedFlag = true
        }
    }

    override fun onFragmentViewCreated(fragment: Any, timestamp: Long, pageId: String?, view: View?): View? {
        // Stores the fragment and its page id on the root view under SDK tag keys, and returns the
        // same view.
        view?.setTag(R.id.thanos_tag_key_fragment, fragment)
        view?.setTag(R.id.thanos_tag_key_page_id, pageId)
        return view
    }

    override fun onFragmentHiddenChanged(fragment: Any, timestamp: Long, pageId: String?, hidden: Boolean) {
        if (fragment is Fragment) {
            // Cleared before notifying, so hidden-changed events always carry a null source
            // sub-page.
            currentFragmentPageId = null
            if (!hidden) {
                notifyPageWillAppear(timestamp, currentPageId, pageId, lastActivityPageId, currentFragmentPageId)
            } else {
                notifyPageWillDisappear(timestamp, currentPageId, pageId, lastActivityPageId, currentFragmentPageId)
            }
        }
    }

    override fun onFragmentVisibilityChanged(fragment: Any, timestamp: Long, pageId: String?, visible: Boolean) {
        // Only resumed fragments report visibility changes. Becoming visible makes the fragment
        // current, but becoming invisible does not clear it.
        if (fragment is Fragment && fragment.isResumed) {
            if (!visible) {
                notifyPageWillDisappear(timestamp, currentPageId, pageId, lastActivityPageId, currentFragmentPageId)
            } else {
                notifyPageWillAppear(timestamp, currentPageId, pageId, lastActivityPageId, currentFragmentPageId)
                currentFragmentPageId = pageId
            }
        }
    }

    override fun onResult(active: Boolean) {
        if (FeatureGate.isClientAppStateEventAllowed()) {
            if (active) {
                AppStateEventCollector.reportActive()
            } else {
                AppStateEventCollector.reportBackground()
            }
        }
    }

    override fun register() {
        LifecycleDispatcher.addListener(this)
        FragmentEventDispatcher.addListener(this)
        ThanosApiManager.getApi().setListener(this)
        PageEventCollector.register()
        ActionEventCollector.register()
    }

    fun addListener(listener: UserBehaviorInterface) {
        listeners.add(listener)
    }

    /**
     * Listeners run in the order they were added; through register, PageEventCollector runs before
     * ActionEventCollector.
     */
    private fun notifyPageWillAppear(timestamp: Long, pageId: String?, subPageId: String?, sourceId: String?, sourceSubId: String?) {
        listeners.forEach {
            it.pageWillAppear(timestamp, pageId, subPageId, sourceId, sourceSubId)
        }
    }

    private fun notifyPageWillDisappear(timestamp: Long, pageId: String?, subPageId: String?, sourceId: String?, sourceSubId: String?) {
        listeners.forEach {
            it.pageWillDisappear(timestamp, pageId, subPageId, sourceId, sourceSubId)
        }
    }
}
