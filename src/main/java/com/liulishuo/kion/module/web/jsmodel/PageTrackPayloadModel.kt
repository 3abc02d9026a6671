/*
 * Turns a page's tracking JSON into a page name, a category and a map of every other key, all held
 * as strings.
 */
package com.liulishuo.kion.module.web.jsmodel

import com.liulishuo.brick.util.JsonSafeHelper
import org.json.JSONObject
import java.io.Serializable
import java.util.HashMap

data class PageTrackPayloadModel(
    var pageName: String,
    var category: String,
    var paramsMap: HashMap<String, String>
) : Serializable {
    companion object {
        /**
         * 格式约定
         * {"page_name":"xxxx","category":"xxxx","key1":"value1",...}
         */
        fun fromJson(pageParam: JSONObject): PageTrackPayloadModel {
            val pageName = JsonSafeHelper.getString(pageParam, "page_name")
            val category = JsonSafeHelper.getString(pageParam, "category")
            val paramsMap = HashMap<String, String>()
            val keys = pageParam.keys()
            while (keys.hasNext()) {
                val k = keys.next()
                if (k != "page_name" && k != "category") {
                    // Every key besides the two fixed ones goes into paramsMap, and org.json's
                    // getString turns non-string values into text. So
                    // {"page_name":"p","category":"c","n":1} yields paramsMap {n=1}, with "1"
                    // stored as a string.
                    paramsMap[k] = pageParam.getString(k)
                }
            }
            return PageTrackPayloadModel(pageName, category, paramsMap)
        }
    }
}
