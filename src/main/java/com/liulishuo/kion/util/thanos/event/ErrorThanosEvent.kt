package com.liulishuo.kion.util.thanos.event

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.event.base.BaseThanosEvent

/**
 * An error event with its message and detail.
 */
@Keep
class ErrorThanosEvent(
    eventName: ThanosEventEnum,
    @SerializedName("message") var message: String? = "",
    @SerializedName("detail") var detail: String? = ""
) : BaseThanosEvent(eventName)
