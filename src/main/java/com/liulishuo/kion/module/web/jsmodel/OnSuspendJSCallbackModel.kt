/*
 * Builds a Serializable suspend-state callback model from a JSON object by copying its "listener"
 * value into methodName, the inherited name of the JS function to call.
 */
package com.liulishuo.kion.module.web.jsmodel

import com.liulishuo.brick.util.JsonSafeHelper
import org.json.JSONObject
import java.io.Serializable

class OnSuspendJSCallbackModel : BaseJSCallbackModel(), Serializable {
  companion object {
    fun fromJson(o: JSONObject): OnSuspendJSCallbackModel {
      return OnSuspendJSCallbackModel().apply {
        methodName = JsonSafeHelper.getString(o, "listener")
      }
    }
  }
}
