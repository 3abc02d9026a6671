/*
 * Duration log event: adds a msg string, empty by default, to the shared base fields.
 */
package com.liulishuo.kion.data.local.kibana

import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.data.local.kibana.base.BaseKibanaEventData

/**
 * 持续时长打日志实体
 */
class DurationKibanaEventData(name: String) : BaseKibanaEventData(name) {
    @SerializedName("msg")
    var msg: String? = ""
}
