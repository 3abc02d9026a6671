/*
 * Audio-encoding log event: adds an encodedFileDescription string, empty by default, to the fields
 * the base class captures.
 */
package com.liulishuo.kion.data.local.kibana

import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.data.local.kibana.base.BaseKibanaEventData

/**
 * 打音频编码日志实体
 */
class EncodeKibanaEventData(name: String) : BaseKibanaEventData(name) {
    @SerializedName("encodedFileDescription")
    var encodedFileDescription: String? = ""
}
