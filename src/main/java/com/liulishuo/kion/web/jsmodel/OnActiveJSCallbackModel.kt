/*
 * Builds an onActive callback model from a JSON object, storing the object's "listener" value as
 * the method name through the setter inherited from BaseJSCallbackModel.
 */
package com.liulishuo.kion.web.jsmodel

import com.liulishuo.brick.util.JsonSafeHelper
import org.json.JSONObject
import java.io.Serializable

/**
 * Model for onActive event listener
 */
class OnActiveJSCallbackModel : BaseJSCallbackModel(), Serializable {

    companion object {
        fun parse(json: JSONObject): OnActiveJSCallbackModel {
            val model = OnActiveJSCallbackModel()
            model.setMethodName(JsonSafeHelper.getString(json, "listener"))
            return model
        }
    }
}
