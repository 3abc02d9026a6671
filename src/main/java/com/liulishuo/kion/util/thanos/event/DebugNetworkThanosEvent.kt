/*
 * A Thanos event of kind NetworkDebug that also serializes an optional list of TraceItem under the
 * key traceItem.
 */
package com.liulishuo.kion.util.thanos.event

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.liulishuo.kion.module.setting.activity.TraceItem
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.event.base.BaseThanosEvent

@Keep
class DebugNetworkThanosEvent(@SerializedName("traceItem") var traceItem: List<TraceItem>? = null) : BaseThanosEvent(
    ThanosEventEnum.NetworkDebug
)
