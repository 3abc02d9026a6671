/*
 * Builds a serializable tracking event from a JSON object: its "action" value becomes the event
 * name, and every other entry is merged with the page's tracking fields into one string map.
 */
package com.liulishuo.kion.module.web.jsmodel

import com.liulishuo.brick.util.JsonSafeHelper
import org.json.JSONObject
import java.io.Serializable
import java.util.HashMap

data class ActionTrackPayloadModel(
    var action: String,
    var paramsMap: HashMap<String, String>
) : Serializable {
    companion object {
        /**
         * 格式约定
         * {"action":"xxxx","key1":"value1","key2":"value2",...}
         */
        fun fromJson(actionParam: JSONObject, pageTrackPayload: PageTrackPayloadModel?): ActionTrackPayloadModel {
            val actionName = JsonSafeHelper.getString(actionParam, "action")
            // Changes the caller's JSONObject, so "action" is not copied into the map below.
            actionParam.remove("action")
            val paramsMap = HashMap<String, String>()
            paramsMap["page_name"] = pageTrackPayload?.pageName ?: ""
            paramsMap["category"] = pageTrackPayload?.category ?: ""
            // Added after page_name and category, so page params with those keys replace them.
            paramsMap.putAll(pageTrackPayload?.paramsMap ?: emptyMap<String,String>())
            var keys = actionParam.keys()
            while (keys.hasNext()) {
                var k = keys.next()
                var v = actionParam.getString(k)
                // Action keys are written last, so they override any page-level value with the
                // same key.
                paramsMap[k] = v
            }
            return ActionTrackPayloadModel(actionName, paramsMap)
        }
    }
}
