/*
 * Builds a callback model from a JSON object by copying its "listener" string into the inherited
 * methodName, the only field that parse sets.
 */
package com.liulishuo.kion.web.jsmodel

import com.liulishuo.brick.util.JsonSafeHelper
import org.json.JSONObject
import java.io.Serializable

class OnSuspendJSCallbackModel : BaseJSCallbackModel(), Serializable {
    companion object {
        /**
         * 格式约定
         * {"listener":"xxxxx"}
         */
        fun parse(json : JSONObject): OnSuspendJSCallbackModel {
            val model = OnSuspendJSCallbackModel()
            val method = JsonSafeHelper.getString(json, "listener")
            model.methodName = method
            return model
        }
    }
}
