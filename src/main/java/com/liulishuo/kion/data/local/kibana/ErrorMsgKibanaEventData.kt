/*
 * Problem log event carrying errorMsg and relateMsg, both empty by default and written by Gson
 * under those same keys.
 */
package com.liulishuo.kion.data.local.kibana

import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.data.local.kibana.base.BaseKibanaEventData

/**
 * 打问题日志实体
 */
class ErrorMsgKibanaEventData(name: String) : BaseKibanaEventData(name) {
    @SerializedName("errorMsg")
    var errorMsg: String? = ""

    @SerializedName("relateMsg")
    var relateMsg: String? = ""
}
