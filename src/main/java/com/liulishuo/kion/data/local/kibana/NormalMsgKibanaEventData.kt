/*
 * Normal log event: adds one normalMsg string, empty unless set, to the base fields.
 */
package com.liulishuo.kion.data.local.kibana

import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.data.local.kibana.base.BaseKibanaEventData

/**
 * 打正常日志实体
 */
class NormalMsgKibanaEventData(name: String) : BaseKibanaEventData(name) {
    @SerializedName("normalMsg")
    var normalMsg: String? = ""
}
