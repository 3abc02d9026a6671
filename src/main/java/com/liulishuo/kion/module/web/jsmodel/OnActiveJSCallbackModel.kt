/*
 * Builds a Serializable active-state callback model from a JSON object by copying its "listener"
 * value into methodName, the inherited name of the JS function to call.
 */
package com.liulishuo.kion.module.web.jsmodel

import com.liulishuo.brick.util.JsonSafeHelper
import org.json.JSONObject
import java.io.Serializable

class OnActiveJSCallbackModel : BaseJSCallbackModel(), Serializable {
  companion object {
    fun fromJson(o: JSONObject): OnActiveJSCallbackModel {
      return OnActiveJSCallbackModel().apply {
        methodName = JsonSafeHelper.getString(o, "listener")
      }
    }
  }
}
