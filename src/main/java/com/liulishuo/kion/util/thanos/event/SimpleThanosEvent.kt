/*
 * A Thanos event that carries only the common fields, for whatever event kind is passed in.
 */
package com.liulishuo.kion.util.thanos.event

import androidx.annotation.Keep
import com.liulishuo.kion.util.thanos.ThanosEventEnum
import com.liulishuo.kion.util.thanos.event.base.BaseThanosEvent

@Keep
class SimpleThanosEvent(eventName: ThanosEventEnum) : BaseThanosEvent(eventName)
