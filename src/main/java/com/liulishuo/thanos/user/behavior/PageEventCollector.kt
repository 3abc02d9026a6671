/*
 * Turns page appear and disappear callbacks from UserBehaviorTracker into page events. Attributes
 * queued with putAttribute wait in a concurrent map keyed "<page>#<key>". They are drained into
 * the next appear or disappear event whose page name contains that page part, and removed at that
 * point. Each event is built on the shared pageBuilder, sent and logged through ProtoEventSender,
 * and then the builder is replaced. Both callbacks return early while the gate is closed, and any
 * exception is only logged.
 */
package com.liulishuo.thanos.user.behavior

import com.liulishuo.thanossdk.utils.FeatureGate
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okio.ByteString
import thanos.ClientPageEvent
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object PageEventCollector : UserBehaviorInterface {
    private var pageBuilder = ClientPageEvent.Builder()
    const val TAG = "CollectPageEvent"
    /**
     * Keys always contain '#' because putAttribute builds them that way. drainAttributes splits at
     * the first '#', so "Home#a#b" yields page "Home" and key "a#b".
     */
    private var pageAttributes = ConcurrentHashMap<String, String>()

    // Keys are stored as "<page>#<key>"; takes out those whose page part is contained in the current page name.
    private fun drainAttributes(pageId: String?, subPageId: String?): HashMap<String, String> {
        // A sub-page id, such as a fragment's, takes precedence over the page id when matching.
        val pageName = subPageId ?: pageId
        val attributes = HashMap<String, String>()
        val iterator = pageAttributes.keys.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val separatorPos = key.indexOf("#")
            val allowPage = key.substring(0, separatorPos)
            val targetKey = key.substring(separatorPos + 1, key.length)
            // Matching is substring containment, so attributes queued for "Home" are also drained
            // by a page named "HomeDetail". A null page name drains nothing.
            if (pageName != null && pageName.contains(allowPage)) {
                // If another thread removed the key after iteration saw it, the literal string
                // "null" is sent as the value.
                val v = pageAttributes[key] ?: "null"
                attributes[targetKey] = v
                // Removing through the map while iterating its key set is permitted for
                // ConcurrentHashMap.
                pageAttributes.remove(key)
            }
        }
        return attributes
    }

    override fun pageWillAppear(timestamp: Long, pageId: String?, subPageId: String?, sourceId: String?, sourceSubId: String?) {
        if (!FeatureGate.isClientPageEventAllowed()) {
            return
        }
        try {
            // For example, page "Main" with sub-page "Feed" gives "Main#Feed"; a null page with
            // sub-page "Feed" gives "null#Feed".
            val mergedPageId = if (subPageId == null) pageId else "$pageId#$subPageId"
            val mergedSourceId = if (sourceSubId == null) sourceId else "$sourceId#$sourceSubId"
            val pageEvent = pageBuilder
                .status(ClientPageEvent.PageStatus.APPEAR)
                .page_id(mergedPageId)
                .source_id(mergedSourceId)
                .attributes(drainAttributes(pageId, subPageId))
                .appear_timestamp_usec(timestamp)
                .build()
            ProtoEventSender.sendEvent("ClientPageEvent", ByteString.of(*pageEvent.encode()))
            ProtoEventSender.logEvent(TAG, pageEvent)
            pageBuilder = ClientPageEvent.Builder()
        } catch (e: Exception) {
            ThanosSelfLog.i(TAG) { "e =$e" }
        }
    }

    override fun pageWillDisappear(timestamp: Long, pageId: String?, subPageId: String?, sourceId: String?, sourceSubId: String?) {
        if (!FeatureGate.isClientPageEventAllowed()) {
            return
        }
        try {
            val mergedPageId = if (subPageId == null) pageId else "$pageId#$subPageId"
            val mergedSourceId = if (sourceSubId == null) sourceId else "$sourceId#$sourceSubId"
            val pageEvent = pageBuilder
                .status(ClientPageEvent.PageStatus.DISAPPEAR)
                .page_id(mergedPageId)
                .source_id(mergedSourceId)
                .attributes(drainAttributes(pageId, subPageId))
                .disappear_timestamp_usec(timestamp)
                .build()
            ProtoEventSender.sendEvent("ClientPageEvent", ByteString.of(*pageEvent.encode()))
            ProtoEventSender.logEvent(TAG, pageEvent)
            pageBuilder = ClientPageEvent.Builder()
        } catch (e: Exception) {
            ThanosSelfLog.i(TAG) { "e =$e" }
        }
    }

    fun putAttribute(pageId: String?, key: String?, value: String?) {
        if (pageId != null && key != null && value != null) {
            // A repeated page and key pair overwrites the earlier value.
            pageAttributes[pageId + "#" + key] = value
        }
    }

    fun register() {
        UserBehaviorTracker.addListener(PageEventCollector)
    }
}
