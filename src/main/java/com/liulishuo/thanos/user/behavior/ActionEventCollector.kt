/*
 * Builds and sends a client action event for a given view. The event is tagged with the page id
 * last announced through pageWillAppear and with any attributes queued by putAttribute. register
 * adds this object to UserBehaviorTracker, which is the only source of page ids here. reportAction
 * then resolves the view path, sends the encoded event through ProtoEventSender and clears the
 * queued attributes.
 */
package com.liulishuo.thanos.user.behavior

import android.view.View
import com.liulishuo.thanossdk.utils.FeatureGate
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import com.liulishuo.thanossdk.utils.TimeUtils
import okio.ByteString
import thanos.ClientActionEvent
import java.util.HashMap

object ActionEventCollector : UserBehaviorInterface {
    private var TAG = "CollectActionEvent"
    private var attributeMap = HashMap<String, String>()
    private var currentPageId: String? = null
    private var actionBuilder = ClientActionEvent.Builder()

    override fun pageWillAppear(timestamp: Long, pageId: String?, subPageId: String?, sourceId: String?, sourceSubId: String?) {
        // The page id used by reportAction comes only from pageWillAppear callbacks, so it is
        // null until the first such callback.
        currentPageId = pageId
    }

    override fun pageWillDisappear(timestamp: Long, pageId: String?, subPageId: String?, sourceId: String?, sourceSubId: String?) {
    }

    fun reportAction(view: View?) {
        if (!FeatureGate.isClientActionEventAllowed()) {
            return
        }
        if (view == null) {
            return
        }
        try {
            val now = TimeUtils.getMicroSecondTime()
            val pagePathPair = ViewPathResolver.getViewPath(view)
            var pageId = currentPageId
            // A second path element is appended to the page, so page "Home" with second "tab1"
            // gives "Home#tab1"; a null currentPageId gives "null#tab1".
            if (pagePathPair.second != null) {
                pageId = "$currentPageId#${pagePathPair.second}"
            }
            val actionEvent = actionBuilder.action_timestamp_usec(now)
                    .attributes(attributeMap)
                    .page_id(pageId)
                    .action_view_id(pagePathPair.first)
                    .build()
            ProtoEventSender.sendEvent("ClientActionEvent", ByteString.of(*actionEvent.encode()))
            ProtoEventSender.logEvent(TAG, actionEvent)
            // The map is replaced only after a successful send, so when an exception is thrown the
            // queued attributes stay for the next action.
            attributeMap = HashMap()
        } catch (e: Exception) {
            ThanosSelfLog.i(TAG) { "e =$e" }
        }
    }

    /**
     * A null key or value is dropped, and a repeated key overwrites the earlier value.
     */
    fun putAttribute(key: String?, value: String?) {
        if (key != null && value != null) {
            attributeMap[key] = value
        }
    }

    fun register() {
        UserBehaviorTracker.addListener(ActionEventCollector)
    }
}
